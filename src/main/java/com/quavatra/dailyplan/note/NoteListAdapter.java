/*
 * Lists the diary notes of one plan. Each row shows its day large before its month, the note text
 * and, when the note has pictures, the first one. Tapping a row opens DiaryWriteActivity for that
 * note and plan and waits for a result.
 */
package com.quavatra.dailyplan.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class NoteListAdapter extends EasyRVAdapter<DiaryNoteModel> {
    /**
     * Passed to the editor as SchModel, which DiaryWriteActivity requires.
     */
    public SchemPlanModel schemPlan;

    public NoteListAdapter(Context context, SchemPlanModel schemPlan, List<DiaryNoteModel> list) {
        super(context, list, R.layout.item_note);
        this.schemPlan = schemPlan;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onBindItem(EasyRVHolder holder, int position, final DiaryNoteModel note) {
        // When getDay gives 5 and getMonth gives 3, the text reads 5日 (enlarged) and then 3月.
        holder.setText(R.id.item_time, Html.fromHtml("<big><big>" + ModTimeUtil.getDay(note.createtime) + "日</big></big>" +
                ModTimeUtil.getMonth(note.createtime) + "月"))
                .setText(R.id.item_info, note.noteinfo);
        // Null and empty both hide the thumbnail.
        if (TextUtils.isEmpty(note.imgurls)) {
            holder.setVisible(R.id.item_dsimg, false);
        } else {
            holder.setVisible(R.id.item_dsimg, true);
            String[] urls = note.imgurls.split("@@");
            // Only the first URL is shown: for "a@@b@@" that is a.
            holder.setImageUrl(R.id.item_dsimg, urls[0]);
        }
        // The context must be an Activity for the cast below.
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // No SchHisModel extra is added; DiaryWriteActivity only reads its time for a new
                // note.
                Intent intent = new Intent(context, DiaryWriteActivity.class);
                intent.putExtra("DiaryNoteModel", note);
                intent.putExtra("SchModel", schemPlan);
                // For a result, so the history screen reloads the edited note (onActivityResult).
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    public boolean checkData(List<DiaryNoteModel> list) {
        return false;
    }
}
