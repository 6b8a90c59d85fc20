/*
 * Exercises DiaryWriteActivity with a local cloud server started once for the class.
 * openAfterCheckIn saves the plan, then starts the activity with it and a history entry opened
 * now; post clicks the title bar's third child to submit. The tests cover five cases: a note with
 * a picked picture, uploaded and stored with its URL, that raises the plan's note count; an edit
 * that changes the text without raising it; an unreachable upload host that stores nothing; an
 * empty note that is refused; and the picker handing back a camera picture.
 */
package com.quavatra.dailyplan.note;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.cloud.server.CloudServer;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.CameraActivity;
import com.quavatra.dailyplan.activity.ImageSelectActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryWriteTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.startLocal();
    }

    /**
     * The plan is saved first so its stored note count can be read back after posting.
     */
    private static DiaryWriteActivity openAfterCheckIn(SchemPlanModel plan) {
        SaveSchData.savePlan(plan, null);
        SchemeHisModel history = new SchemeHisModel();
        history.opentime = System.currentTimeMillis();
        return Screens.start(DiaryWriteActivity.class, new Intent().putExtra("SchModel", plan).putExtra("SchHisModel", history));
    }

    private static void post(DiaryWriteActivity activity) {
        // Relies on the title bar's third child being the submit control.
        activity.getTitleBar().getChildAt(2).performClick();
        Screens.idle();
    }

    @Test
    public void noteWithTextAndPickedPictureIsSavedWithTheUploadedPicture() throws Exception {
        SchemPlanModel plan = Screens.plan("阅读", 1, 0);
        DiaryWriteActivity activity = openAfterCheckIn(plan);
        // A temp file with five known bytes, compared later with what the uploaded URL serves.
        File picture = File.createTempFile("picked", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(picture.toPath(), bytes);

        RecyclerView grid = activity.findViewById(R.id.wrap_diary);
        // The first grid cell opens ImageSelectActivity for a result. receiveResult then hands
        // back the temp path under PICTURES, as if picked.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelectActivity.PICTURES, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ((EditText) activity.findViewById(R.id.eidt_diary)).setText("读完第一章");
        post(activity);

        List<DiaryNoteModel> notes = CommDao.queryAll(DiaryNoteModel.class);
        assertEquals(1, notes.size());
        assertEquals("读完第一章", notes.get(0).noteinfo);
        assertEquals(plan.objectId, notes.get(0).modid);
        // imgurls joins URLs with "@@". The first must start with the files host property and
        // serve exactly the bytes written.
        String url = notes.get(0).imgurls.split("@@")[0];
        assertTrue(url, url.startsWith(System.getProperty("quavatra.files.host")));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // One posted note raises the plan's stored count to 1; a successful post also toasts and
        // finishes the activity.
        assertEquals(1, CommDao.queryAll(SchemPlanModel.class).get(0).notes);
        assertEquals("日志提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // edited from the notes list (NoteListAdapter's intent)
        DiaryWriteActivity edit = Screens.start(DiaryWriteActivity.class, new Intent()
                .putExtra("DiaryNoteModel", notes.get(0)).putExtra("SchModel", CommDao.queryAll(SchemPlanModel.class).get(0)));
        ((EditText) edit.findViewById(R.id.eidt_diary)).setText("读完第二章");
        // Started with a DiaryNoteModel extra, posting rewrites that note's text instead of adding
        // a note.
        post(edit);
        assertEquals("读完第二章", CommDao.queryAll(DiaryNoteModel.class).get(0).noteinfo);
        assertEquals("an edit adds no note", 1, CommDao.queryAll(SchemPlanModel.class).get(0).notes);
    }

    @Test
    public void pictureThatDoesNotUploadFailsTheNote() throws Exception {
        DiaryWriteActivity activity = openAfterCheckIn(Screens.plan("阅读", 1, 0));
        // The picture is put straight into imageList, skipping the picker.
        activity.imageList.add(new ImageBean());
        activity.imageList.get(0).url = File.createTempFile("picked", ".jpg").getPath();
        // The upload host property is pointed at a free port whose socket is closed at once, so
        // the upload cannot connect; the finally block restores it.
        String upHost = System.getProperty("quavatra.qiniu.uphost");
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("quavatra.qiniu.uphost", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            post(activity);
        } finally {
            System.setProperty("quavatra.qiniu.uphost", upHost);
        }
        // A failed upload stores no note, leaves the count at 0 and keeps the activity open for
        // another try.
        assertEquals("日志提交失败，请检查网络后重新提交", ShadowToast.getTextOfLatestToast());
        assertTrue(CommDao.queryAll(DiaryNoteModel.class).isEmpty());
        assertEquals(0, CommDao.queryAll(SchemPlanModel.class).get(0).notes);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyNoteIsRefused() {
        DiaryWriteActivity activity = openAfterCheckIn(Screens.plan("阅读", 1, 0));
        post(activity);
        // With no text and no picture, posting is refused with a toast, and nothing is stored.
        assertEquals("啥都没写不能提交", ShadowToast.getTextOfLatestToast());
        assertTrue(CommDao.queryAll(DiaryNoteModel.class).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraPictureReachesThePickerAndIsHandedBack() {
        // The read permission is granted so the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ImageSelectActivity picker = Screens.start(ImageSelectActivity.class, new Intent());
        picker.findViewById(R.id.tv_image_select_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera hands back a path. Submitting the picker must return RESULT_OK with that path
        // as the only entry under PICTURES.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.FILE, "/pictures/IMG_1.jpg"));

        picker.getTitleBar().getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList("/pictures/IMG_1.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(ImageSelectActivity.PICTURES));
    }
}
