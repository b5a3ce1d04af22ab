/*
 * Drives the note (message) thread screen and its adapter against a backend and a second online
 * member. The first test runs the full screen: her note is listed, a typed reply and a gallery
 * picture are pushed to her, and the picture row shows an image. The other two tests drive AdtNote
 * directly. One adds a note to an empty thread. The other checks that a translation lands on its
 * own note after older notes shift its index, and that a reused view is cleared for a picture row.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.priratec.glamcam.BaseApplication;
import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.adt.AdtNote;
import com.priratec.glamcam.data.NoteData;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.util.SharedPref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.State;

/**
 * A note thread: the other party's note is listed, and a reply and a picture reach them; the picture is shown as an
 * image; the first note of an empty thread is listed; a translation reaches its note after older notes come in
 * front, and a picture row that reuses a translated row's view shows no translation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoteTest {

    @Test
    public void threadListsNotesAndSendsReply() throws Exception {
        Backend backend = Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        State.User me = Peer.member(backend, "나", 2);
        Peer her = Peer.online(Peer.member(backend, "그녀", 2));
        // The stored login account is replaced with mine so the app signs in as me rather than
        // with leftovers from an earlier test.
        SharedPref.getInstance().getPreferences(app).edit().clear().putString("userLoginAccount", me.loginString).commit();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", me.key).put("nick", me.nick).put("sex", 2).put("lang", "ko")));
        Peer.signIn(backend, me);
        // She writes the first note to me; the tg_key in the reply's param names the thread that
        // the screen must open.
        int tgKey = her.call("webs.talk.TALK_WRITE", new JSONObject().put("user_key", me.key).put("msg_type", 0)
                .put("msg", "안녕하세요").put("free_yn", 0)).getJSONObject("param").getInt("tg_key");

        // The thread is described from my side, so it carries her key and nick with the tg_key of
        // her note.
        NoteData thread = new NoteData(new JSONObject().put("user_key", her.user.key).put("nick", her.user.nick).put("sex", 2)
                .put("tg_key", tgKey).put("lang", "ko"));
        ActNote note = Peer.open(ActNote.class, new Intent().putExtra(ActNote.EXTRA_NOTE_INFO, thread));
        ListView list = note.findViewById(R.id.list);
        // One row means her note has loaded.
        Peer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        ((EditText) note.findViewById(R.id.et)).setText("반가워요");
        note.findViewById(R.id.tv_send).performClick();
        // The push she receives nests the note as a JSON string under param.json, so it is parsed
        // a second time to read msg.
        JSONObject push = her.next("msg.talk_write");
        assertEquals("반가워요", new JSONObject(push.getJSONObject("param").getString("json")).getString("msg"));
        // The input clears once the reply has gone, so the next step does not race the send.
        Peer.waitFor(() -> ((EditText) note.findViewById(R.id.et)).getText().length() == 0);

        // Storage access is granted first so the gallery entry starts the picker instead of asking
        // for permission.
        shadowOf(app).grantPermissions(ActPermission.getStoragePermission());
        ((ViewGroup) list.getParent()).getChildAt(4).findViewById(R.id.layout2).performClick(); // the menu's gallery entry, not a row's
        File picture = new File(app.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The file's URI is handed back, as RESULT_OK, to the intent the gallery entry started, as
        // if it had been picked.
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Three rows are her note, my reply and the picture.
        Peer.waitFor(() -> list.getAdapter().getCount() == 3);
        // The picture note reaches her with msg_type 2, the same type the helper below uses for a
        // picture.
        assertEquals(2, new JSONObject(her.next("msg.talk_write").getJSONObject("param").getString("json")).getInt("msg_type"));
        // A null convertView makes the adapter build a fresh row for position 2, the picture.
        View image = list.getAdapter().getView(2, null, list).findViewById(R.id.layout2).findViewById(R.id.iv);
        assertEquals(View.VISIBLE, image.getVisibility());
        her.close();
    }

    @Test
    public void firstNoteOfAnEmptyThreadIsListed() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", 1).put("nick", "나").put("sex", 2)));
        // Thread 7 matches the tg_key that note() puts on every note.
        AdtNote thread = new AdtNote(app, 7);
        // The list is set empty first, because the case under test is adding to an empty thread.
        thread.setNotes(new ArrayList<>());
        thread.addNote(note(1, 0, "안녕하세요"));
        assertEquals(1, thread.getCount());
    }

    /**
     * Builds a note from member 2 in thread 7, which differs from my key 1, so it counts as the
     * other party's note.
     */
    private static NoteData note(int tmKey, int type, String msg) throws Exception {
        return new NoteData(new JSONObject().put("user_key", 2).put("tg_key", 7).put("tm_key", tmKey).put("msg_type", type).put("msg", msg));
    }

    @Test
    public void translationReachesItsNoteAndLeavesAPictureRowThatReusesItsView() throws Exception {
        // A server runs for the translation that the row requests below.
        Peer.server();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.setMyUserData(new UserData(new JSONObject().put("user_key", 1).put("nick", "나").put("sex", 2)));
        AdtNote thread = new AdtNote(app, 7);
        thread.setNotes(new ArrayList<>(Arrays.asList(note(5, 0, "안녕하세요"))));
        // Korean shown to an English reader, so binding a text row requests a translation.
        thread.setLanguages("ko", "en");
        ListView list = new ListView(app);
        View row = thread.getView(0, null, list); // asks for the translation
        // An older note (tm_key 3) goes in front while the translation is pending, moving note 5
        // from index 0 to 1. The waits then require the result on note 5, now at index 1, and not
        // on whatever sits at index 0.
        thread.prependNotes(new ArrayList<>(Arrays.asList(note(3, 0, "먼저 쓴 쪽지"))));
        Peer.waitFor(() -> thread.getItem(1).translateMsg != null);
        assertNull(thread.getItem(0).translateMsg);

        // The first row is passed back as convertView, so it is rebound to the translated note.
        row = thread.getView(1, row, list);
        // The translation line in layout3 shows for the translated text note.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout3).findViewById(R.id.tv1).getVisibility());
        thread.addNote(note(6, 2, "/upload/a.png"));
        // The picture row at index 2 reuses the view that just showed a translation; tv1 must be
        // hidden, not left over from that binding.
        row = thread.getView(2, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.layout3).findViewById(R.id.tv1).getVisibility());
    }
}
