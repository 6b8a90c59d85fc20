/*
 * Creates or edits the diary note of one plan. initData reads the plan, the history entry and an
 * optional existing note from the intent, then fills the header and the text. It shows the
 * pictures in a three-column grid whose header tile opens the image picker. onRightClick uploads
 * pictures that are still local files through QiNiuUtils and joins all URLs with "@@". For a new
 * note it also raises the plan's note count; it then saves through SaveSchData and closes with
 * RESULT_OK when the save reports code 200.
 */
package com.quavatra.dailyplan.note;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.base.BaseActivity;
import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.ImageSelectActivity;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.other.QiNiuUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryWriteActivity extends MyActivity {

    public ImageView modImage;
    public TextView modTitle, modTime;
    public EditText diaryEdit;
    public WrapRecyclerView imageRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.diary_write_activity;
    }
    public DiaryNoteModel diaryNote;
    public SchemPlanModel schemPlan;
    public SchemeHisModel schemeHis;
    @Override
    public void initView() {
        modImage = (ImageView) findViewById(R.id.mod_img);
        modTitle = (TextView) findViewById(R.id.mod_tit);
        modTime = (TextView) findViewById(R.id.mod_getime);
        diaryEdit = (EditText) findViewById(R.id.eidt_diary);

        imageRecycler = (WrapRecyclerView) findViewById(R.id.wrap_diary);
    }

    public List<ImageBean> imageList;
    public ImgCamareAdapter imgAdapter;
    public BaseActivity baseActivity;

    @Override
    public void initData() {
        baseActivity = this;

        schemPlan = (SchemPlanModel) getIntent().getSerializableExtra("SchModel");
        schemeHis = (SchemeHisModel) getIntent().getSerializableExtra("SchHisModel");
        diaryNote = (DiaryNoteModel) getIntent().getSerializableExtra("DiaryNoteModel");
        if (schemPlan == null) finish();
        // A new note takes its time from the history entry, so the SchHisModel extra is required
        // in that case.
        if (diaryNote == null) {
            diaryNote = new DiaryNoteModel();
            imageList = new ArrayList<>();
            diaryNote.createtime = schemeHis.opentime;
        } else {
            diaryEdit.setText(diaryNote.noteinfo);
            // An existing note needs a non-null imgurls. split drops trailing empties, so "a@@b@@"
            // gives two URLs, while "" gives one empty string that the length check below skips.
            String[] urls = diaryNote.imgurls.split("@@");
            imageList = new ArrayList<>();
            for (String url : urls) {
                ImageBean info = new ImageBean();
                info.url = url;
                if(url.length()>0)
                    imageList.add(info);
            }
        }

        // The icon is looked up by name among mipmap resources; an unknown name gives 0.
        int iconId = getResources().getIdentifier(schemPlan.iconurl, "mipmap", getPackageName());
        modImage.setImageResource(iconId);
        ((GradientDrawable) modImage.getBackground()).setColor(schemPlan.getBgColor());
        modTitle.setText(schemPlan.name);
        modTime.setText(Html.fromHtml("<font color=\"#585373\">完成时间: </font> " + ModTimeUtil.formatDateTime(diaryNote.createtime)));

        imageRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        imageRecycler.setLayoutManager(layoutManager);
        imgAdapter = new ImgCamareAdapter(context, imageList, R.layout.cam_item);
        imageRecycler.setAdapter(imgAdapter);
        // The header reuses the picture cell with its delete button hidden and acts as the add
        // tile.
        RelativeLayout addImageHeader = (RelativeLayout) imageRecycler.addHeaderView(R.layout.cam_item);
        addImageHeader.findViewById(R.id.item_exit).setVisibility(View.GONE);
        addImageHeader.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Picked paths go in as local files; they are uploaded only when the note is
                // submitted.
                ImageSelectActivity.start(baseActivity, paths -> {
                    for (String path : paths) {
                        ImageBean info = new ImageBean();
                        info.url = path;
                        imageList.add(info);
                    }
                    imgAdapter.notifyDataSetChanged();
                });
            }

        });

    }

    @Override
    public void onRightClick(View v) {

        diaryNote.userid = UserCenter.getUser().objectId;
        diaryNote.modid = schemPlan.objectId;
        diaryNote.noteinfo = String.valueOf(diaryEdit.getText());
        // Refuses a note with neither text nor pictures.
        if (TextUtils.isEmpty(diaryNote.noteinfo) && imageList.isEmpty()) {
            toast("啥都没写不能提交");
            return;
        }
        showDialog("日志提交中...");
        StringBuilder sb = new StringBuilder();
        for (ImageBean image : imageList) {
            // URLs starting with http (https too) were uploaded before and are kept; anything else
            // is a local path to upload. Each URL needs at least four characters for the
            // substring.
            if("http".equals(image.url.substring(0,4))){
                sb.append(image.url).append("@@");
            }else{
                File file = new File(image.url);
                // uploadFile returns the key itself, so each upload finishes before the next
                // picture is handled.
                String key = QiNiuUtils.uploadFile(UserCenter.getUser().userid, file);
                // A picture that did not upload fails the note, so the user can submit again.
                if (key == null) {
                    hideDialog();
                    toast("日志提交失败，请检查网络后重新提交");
                    return;
                }
                // The stored URL is the host from the quavatra.files.host system property (or the
                // built-in default), then the key and the separator.
                sb.append(System.getProperty("quavatra.files.host", "http://files.example/")).append(key).append("@@");
            }
        }
        diaryNote.imgurls = sb.toString();
        // For a new note (no id yet, so not an edit or a second try) the plan's note count is
        // raised and saved before the note itself is saved.
        if (TextUtils.isEmpty(diaryNote.objectId)) {
            schemPlan.notes++;
            // No listener is passed, so the note save below does not wait for this update.
            SaveSchData.updateSchem(schemPlan, null);
        }
        // Must follow the count check above, which needs objectId still empty for a new note; the
        // id is the prefix plus the current milliseconds.
        if (TextUtils.isEmpty(diaryNote.objectId)) diaryNote.objectId = "loal" + System.currentTimeMillis();
        SaveSchData.saveDiaryNote(diaryNote, new ILoginListener() {
            @Override
            public void onComplete(String msg,int errorcode) {
                hideDialog();
                // Only code 200 counts as success: the caller then gets RESULT_OK and the screen
                // closes; otherwise the user stays on the screen to retry.
                if(errorcode==200){
                    toast("日志提交成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    toast("日志提交失败，请检查网络后重新提交");
                }
            }
        });


    }


}
