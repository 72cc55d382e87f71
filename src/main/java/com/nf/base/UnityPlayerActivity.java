package com.nf.base;

import android.os.Bundle;

/**
 * The game's activity as the engine export gives it: the SDK's views (splash, banner places, ad
 * inspector) are laid over the content once it is created. The engine's own view is not part of
 * this project.
 */
public class UnityPlayerActivity extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the SDK views are laid over content that already exists.
		renderView();
	}
}
