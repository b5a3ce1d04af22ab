/*
 * Checks how UserData reads a server JSON object: server keys map to fields under other names,
 * distance becomes text, integer flags become booleans, and a later parseJson overwrites only the
 * keys it is given. It also checks that writeToParcel followed by CREATOR gives back the same
 * fields, which is how the object passes between screens.
 */
package com.priratec.glamcam.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a server user object becomes a UserData, and how it travels between screens. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Test
    public void readsServerFieldsAndKeepsMissingOnes() throws Exception {
        // The server names differ from the fields: ruby goes to point, m to cash and on_tel to
        // busy. A distance of 12 becomes "12km", and friend 2 gives false because only 1 counts.
        UserData user = new UserData(new JSONObject(
                "{\"nick\":\"민지\",\"user_key\":7,\"sex\":2,\"ruby\":30,\"m\":5,\"distance\":12,\"on_tel\":1,\"friend\":2}"));
        assertEquals("민지", user.nickName);
        assertEquals(7, user.userKey);
        assertEquals(2, user.gender);
        assertEquals(30, user.point);
        assertEquals(5, user.cash);
        assertEquals("12km", user.distance);
        assertTrue(user.busy);
        assertFalse("only 1 is a friend", user.friend);

        // A partial update: a distance of -1 clears the text to null and ruby 10 replaces 30,
        // while the nickname from the first parse stays.
        user.parseJson(new JSONObject("{\"distance\":-1,\"ruby\":10}"));
        assertNull("a negative distance is unknown", user.distance);
        assertEquals(10, user.point);
        assertEquals("keys not sent stay", "민지", user.nickName);
        // With no user_key in the JSON, the key stays at INVALID_KEY.
        assertEquals(UserData.INVALID_KEY, new UserData(new JSONObject("{}")).userKey);
    }

    @Test
    public void parcelRoundTripKeepsEveryField() throws Exception {
        UserData user = new UserData(new JSONObject(
                "{\"nick\":\"a\",\"user_key\":3,\"age\":25,\"area\":\"서울\",\"friend\":1,\"first_talk\":1}"));
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds before reading; without it the read would start at the end of the written data.
        parcel.setDataPosition(0);
        UserData copy = UserData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("a", copy.nickName);
        assertEquals(3, copy.userKey);
        assertEquals(25, copy.age);
        assertEquals("서울", copy.area);
        assertTrue(copy.friend);
        assertTrue(copy.isFirstTalk);
        // on_tel was not sent, so busy is false both before and after the round trip.
        assertFalse(copy.busy);
    }
}
