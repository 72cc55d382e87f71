package com.nf.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.ad.AdParam;
import com.nf.event.NFEvent;
import com.nf.pool.IReference;
import com.nf.pool.ObjReferencePool;
import com.nf.pool.ReferencePool;
import com.nf.util.BundlePool;
import com.nf.util.NFBundle;
import com.nf.util.NFFastJson;
import com.nf.util.NFJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusAndPoolsTest {
    final List<String> seen = new ArrayList<>();

    /**
     * Records the tag, event name, type, count, string 0 and object 1. It throws on type "fail",
     * and otherwise returns object 0, which is what the PushGet calls return.
     */
    class Listener {
        final String tag;

        Listener(String tag) {
            this.tag = tag;
        }

        private Object on(NFEvent e) {
            seen.add(tag + " " + e.mEventName + " " + e.mType + " " + e.getCount() + " " + e.getString(0) + " " + e.getObject(1));
            if ("fail".equals(e.mType)) {
                throw new IllegalStateException("handler fails");
            }
            return e.getObject(0);
        }
    }

    @Test
    public void busDispatchesByNameAndShape() {
        Listener a = new Listener("a");
        NFNotification.Subscribe("one", a, "on");
        // A second Subscribe on the same name is dropped: "ignored" never shows up in seen.
        NFNotification.Subscribe("one", new Listener("ignored"), "on");
        NFNotification.PushData("one", "t0");
        NFNotification.PushData("one", "t2", "x", 5);
        // Null parameters are not stored, so four arguments give a count of 2. With no parameters,
        // string 0 reads "" and object 1 reads null.
        NFNotification.PushData("one", "t4", null, "y", null, 7);
        // The handler records the event before it throws. The throw does not stop later pushes.
        NFNotification.PushData("one", "fail", "z");
        NFNotification.PushData("one", "t1", "after");
        NFNotification.PushData("nobody", "t", "x");
        assertEquals(Arrays.asList("a one t0 0  null", "a one t2 2 x 5", "a one t4 2 y 7", "a one fail 1 z null", "a one t1 1 after null"), seen);

        assertEquals("v", NFNotification.PushGetObject("one", "g", "v"));
        // PushGetInt parses the returned "42" into 42.
        assertEquals(42, NFNotification.PushGetInt("one", "g", "42"));
        assertTrue(NFNotification.PushGetBool("one", "g", true));
        assertEquals("s", NFNotification.PushGetString("one", "g", "s"));
        // With no subscriber, or when the handler throws, the defaults are null, 0, false and "".
        assertNull(NFNotification.PushGetObject("nobody", "g", "v"));
        assertEquals(0, NFNotification.PushGetInt("nobody", "g", "1"));
        assertFalse(NFNotification.PushGetBool("nobody", "g", true));
        assertEquals("", NFNotification.PushGetString("nobody", "g", "s"));
        assertEquals("", NFNotification.PushGetString("one", "fail", "s"));

        seen.clear();
        // SubscribeList keeps every listener. A list name never receives PushData, and a single
        // name never receives PushDataList.
        NFNotification.SubscribeList("many", new Listener("b"), "on");
        NFNotification.SubscribeList("many", new Listener("c"), "on");
        NFNotification.PushDataList("many", "l", "p", "q");
        NFNotification.PushData("many", "single", "p");
        NFNotification.PushDataList("one", "list", "p");
        assertEquals(Arrays.asList("b many l 2 p q", "c many l 2 p q"), seen);

        seen.clear();
        // a stored null reads as the default
        NFEvent withNull = new NFEvent("one", "t", new Object[]{null});
        assertEquals("", withNull.getString(0));
        assertFalse(withNull.getBool(0));

        // After Unsubscribe, nothing is delivered until the name is subscribed again.
        NFNotification.Unsubscribe("one");
        NFNotification.PushData("one", "gone", "x");
        assertTrue(seen.isEmpty());
        NFNotification.Subscribe("one", new Listener("d"), "on");
        NFNotification.PushData("one", "back", "x");
        assertEquals(Arrays.asList("d one back 1 x null"), seen);
    }

    /**
     * Counts Clear calls, so a test can see that Recycle clears the item.
     */
    public static class Item extends IReference {
        public String name;
        public int cleared;

        @Override
        public void Clear() {
            cleared++;
        }
    }

    @Test
    public void poolsHandBackClearedInstances() {
        Item item = (Item) ReferencePool.Acquire(Item.class);
        // Recycle calls Clear once and pools the item. The next Acquire returns it, and the one
        // after that gets a new instance because the pool is empty.
        item.Recycle();
        assertEquals(1, item.cleared);
        assertSame(item, ReferencePool.Acquire(Item.class));
        assertNotSame(item, ReferencePool.Acquire(Item.class));

        // The same JSON and number return the cached instance, while another JSON with another
        // number returns null.
        Item parsed = (Item) ObjReferencePool.AcquireObj("{\"name\":\"n1\"}", 7, Item.class);
        assertEquals("n1", parsed.name);
        assertSame(parsed, ObjReferencePool.AcquireObj("{\"name\":\"n1\"}", 7, Item.class));
        assertNull(ObjReferencePool.AcquireObj("{\"name\":\"n2\"}", 1, Item.class));
        // the same JSON for another type parses into that type
        assertTrue(ObjReferencePool.AcquireObj("{\"name\":\"n1\"}", 7, NFEvent.class) instanceof NFEvent);

        AdParam param = AdParam.Create();
        param.mGameCount = 4;
        // Recycling resets mGameCount to 0, and cloneAdParam copies it.
        param.Recycle();
        AdParam reused = AdParam.Create();
        assertSame(param, reused);
        assertEquals(0, reused.mGameCount);
        reused.mGameCount = 6;
        assertEquals(6, reused.cloneAdParam().mGameCount);

        NFBundle bundle = NFBundle.Create();
        // The _int, _long, _double and _bool suffixes pick the type and are removed from the key.
        // 9000000000 is beyond int range, so it needs _long.
        bundle.putBundle("level_int", "3");
        bundle.putBundle("gold_long", "9000000000");
        bundle.putBundle("rate_double", "0.5");
        bundle.putBundle("vip_bool", "true");
        bundle.putBundle("name", "joe");
        Bundle b = bundle.bundle();
        assertEquals(3, b.getInt("level"));
        assertEquals(9000000000L, b.getLong("gold"));
        assertEquals(0.5, b.getDouble("rate"), 0);
        assertTrue(b.getBoolean("vip"));
        assertEquals("joe", b.getString("name"));
        assertEquals("{\"name\":\"joe\"}", NFBundle.Create("name", "joe").toBundleJson());
        // Quotes and backslashes come back unchanged from both JSON forms.
        NFBundle typed = NFBundle.Create("line", "say \"hi\" \\o/");
        typed.putBundle("level_int", "3");
        for (String json : Arrays.asList(typed.toMapJson(), typed.toBundleJson())) {
            JSONObject back = JSON.parseObject(json);
            assertEquals("3", back.getString("level"));
            assertEquals("say \"hi\" \\o/", back.getString("line"));
        }
        bundle.mEventName = "e";
        // recycle empties the bundle and resets mEventName to "". The next Create reuses that same
        // instance.
        bundle.recycle();
        NFBundle again = NFBundle.Create();
        assertSame(bundle, again);
        assertTrue(again.bundle().isEmpty());
        assertEquals("", again.mEventName);
        assertNotSame(again, NFBundle.Create(true));

        // Six bundles go back, but only indices 4 down to 0 come out, last in first out. The sixth
        // is not kept, and each returned bundle is empty.
        List<Bundle> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Bundle x = BundlePool.Obtain();
            x.putString("k", "v");
            six.add(x);
        }
        for (Bundle x : six) {
            BundlePool.Recycle(x);
        }
        for (int i = 4; i >= 0; i--) {
            Bundle x = BundlePool.Obtain();
            assertSame(six.get(i), x);
            assertTrue(x.isEmpty());
        }
        assertFalse(six.contains(BundlePool.Obtain()));

        NFFastJson fast = NFFastJson.Create();
        fast.Put("n", 4);
        fast.Put("s", "t");
        assertEquals(4, fast.GetIntValue("n"));
        assertEquals("t", fast.GetString("s"));
        fast.Recycle();
        NFFastJson fast2 = NFFastJson.Create();
        assertSame(fast, fast2);
        assertTrue(fast2.GetJsonObject().isEmpty());

        NFJson json = NFJson.Create();
        json.Put("n", 4);
        // A NaN value is not stored, so reading it back gives null.
        json.Put("bad", Double.NaN);
        assertEquals(4, json.GetIntValue("n"));
        assertNull(json.GetString("bad"));
        json.Recycle();
        NFJson json2 = NFJson.Create();
        assertSame(json, json2);
        // A recycled NFJson is empty: the string reads null and the int reads 0.
        assertNull(json2.GetString("n"));
        assertEquals(0, json2.GetIntValue("n"));
    }
}
