/*
 * Integer payment-kind constants, declared as fields of an annotation type.
 */
package com.nf.pay;

public @interface NFPayType {
     int InApp = 1;
     int Sku = 2;
     int NotConsumable = 3;
}
