/*
 * Builds the daily sign-in card dialog, which flips in 3D from a front face to a signed face. The
 * constructor looks up views and reads the user's sign-in state in bindViews before bindListeners
 * wires clicks on those views. Signing appends today's record to signinfo, marks today in
 * preferences, sends the user to the cloud or stores it locally, calls the caller's listener and
 * starts the flip. If today is already marked, the dialog opens on the signed face, where a long
 * press offers to save that face as a PNG.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.hjq.toast.ToastUtils;
import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.SignImgActivity;
import com.quavatra.dailyplan.http.glide.GlideApp;
import com.quavatra.dailyplan.model.QuavatraUser;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.model.UserInfo;
import com.quavatra.dailyplan.other.CommonData;
import com.quavatra.dailyplan.other.DisplayUtil;
import com.quavatra.dailyplan.other.MapUtils;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.widget.Rotate3dAnimation;

import java.io.File;
import java.util.List;

import lihang.ShadowLineaLayout;

public class RotSignDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Context context;

        /**
         * Both halves of the flip use the same depth and duration, so a full flip lasts twice
         * animationDuration, 800 ms by default.
         */
        public int rotationDepth = 400;  // 3D效果深度
        public int animationDuration = 400; // 单面动画时间

        /**
         * Set in startRotation from signLayout's size and read by both animation halves. They stay
         * zero until the first flip.
         */
        public int centerX;
        public int centerY;
        /**
         * Created on the first flip and reused for later ones.
         */
        public Rotate3dAnimation rotateAnimation;

        public TextView rotWeekText, daysText, peopleText, weekText;
        public ShadowLineaLayout toAllLayout,signLayout;
        public TextView rotDateText, openSignButton, dateText, contentText;
        public ImageView signImage;
        public NoDoubleViewClickListener clickListener;
        public LinearLayout rotLayout;
        public RelativeLayout closeAnimLayout;
        /**
         * Loaded in bindViews; the sign click appends to this object's signinfo and hands the
         * object on.
         */
        public UserInfo userInfo;

        public Builder(Context context) {
            super(context);
            this.context = context;
            setContentView(R.layout.dialog_rote_sign);
            setAnimStyle(AnimAction.ANIM_SIGN);
            bindViews();
            bindListeners();
        }

        private boolean onSaveMenuItemSelected(MenuItem item) {
            saveImage();
            return true;
        }

        /**
         * Registered on the signed face in bindListeners, so a long press there shows one save
         * item. Selecting it saves the image and returns true to consume the event.
         */
        private void onCreateSaveMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
            menu.add(Menu.NONE, 0, 0, "保存图片");
            MenuItem item = menu.getItem(0);
            item.setOnMenuItemClickListener(menuItem -> onSaveMenuItemSelected(menuItem));
        }

        public final void bindListeners() {

            openSignButton.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // bindViews compares this stored date with today on the next opening to choose
                    // which face to show.
                    SPUtil.getInstance().putString("isSignRot", ModTimeUtil.getTodayDate());
                    // The record is "∮", today's stamp and the card text. SignImgActivity reads
                    // the first eight characters of each segment as the date and the rest as the
                    // text.
                    userInfo.signinfo = userInfo.signinfo + "∮" + ModTimeUtil.getTodayStamp() + contentText.getText();
                    if (QuavatraCloud.getInstance().isLoggedIn()) {
                        QuavatraUser quavatraUser = UserCenter.getUser();
                        quavatraUser.setUserInfo(userInfo);
                        // toUserObject puts the record on the cloud user at once. If the cloud
                        // does not take it, the record is taken back there, the user is told and
                        // today is left unsigned, so the card can be signed again.
                        QuavatraCloud.getInstance().updateUser(MapUtils.toUserObject(quavatraUser), new MUListener() {
                            @Override
                            public void onSuccess(List<MUObject> resultObjects, MUException e) {

                            }

                            @Override
                            public void onFailure(int code, MUException e) {
                                // Cuts the string at the last "∮", which removes the record
                                // appended above as long as nothing was appended after it.
                                userInfo.signinfo = userInfo.signinfo.substring(0, userInfo.signinfo.lastIndexOf("∮"));
                                quavatraUser.setUserInfo(userInfo);
                                MapUtils.toUserObject(quavatraUser);
                                // Removing the mark makes the front face, and the sign button,
                                // show again the next time the dialog opens.
                                SPUtil.getInstance().remove("isSignRot");
                                ToastUtils.show("打卡提交失败，请检查网络后重新打卡");
                            }
                        });
                    } else {
                        // 未登录时保存到本地
                        SPUtil.getInstance().putObject("Login_USer", userInfo);
                    }
                    // This runs at once, before the cloud result arrives. clickListener must have
                    // been set through setClickListener before any sign.
                    clickListener.onClick(openSignButton);
                    startRotation();
                }
            });

            toAllLayout.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Opens the full record list and closes this dialog.
                    startActivity(SignImgActivity.class);
                    dismiss();
                }
            });

            closeAnimLayout.setOnCreateContextMenuListener((menu, view, contextMenuInfo) -> onCreateSaveMenu(menu, view, contextMenuInfo));
        }

        public final void saveImage() {
            // The file name is the hash code of today's date string, so there is at most one image
            // per day. An existing file is left as it is, but the toast reports the path either
            // way.
            Bitmap bmp = DisplayUtil.viewToBitmap(closeAnimLayout);
            String timeFlag = ModTimeUtil.getTodayDate();
            int timeInt = timeFlag.hashCode();
            File filePath = new File(CommonData.imageSavePath, timeInt + ".png");
            if (!filePath.exists()) {
                // Writes a non-mutable copy of the rendered bitmap under the image save directory.
                DisplayUtil.saveBitmap(CommonData.imageSavePath, timeInt + ".png", bmp.copy(bmp.getConfig(), false));
            }
            ToastUtils.show("下载完成，路径：" + CommonData.imageSavePath + "/" + timeInt + ".png");
        }

        public final void bindViews() {
            signLayout = findViewById(R.id.layoutSign);
            rotDateText = findViewById(R.id.rot_data);
            rotWeekText = findViewById(R.id.rot_week);
            daysText = findViewById(R.id.rot_days);
            openSignButton = findViewById(R.id.rot_open_sign);
            peopleText = findViewById(R.id.rot_peo_alls);
            signImage = findViewById(R.id.imgSignday);
            dateText = findViewById(R.id.tvDate);
            weekText = findViewById(R.id.tv_week);
            contentText = findViewById(R.id.tvContent);
            toAllLayout = findViewById(R.id.btn_toall);
            rotLayout = findViewById(R.id.rot_layout);
            closeAnimLayout = findViewById(R.id.clos_anim_lay);
            rotLayout.setVisibility(View.VISIBLE);
            closeAnimLayout.setVisibility(View.GONE);
            // The front face shows by default; the branch below switches to the signed face if
            // today is already marked.
            userInfo = UserCenter.getUserInfo();
            // Example: for "∮20201023hello∮20201024", only "20201023hello" is longer than 10
            // characters, so the count is 1.
            int signCount = 0;
            // Counts the records as SignImgActivity lists them: segments longer than 10 characters.
            if (!TextUtils.isEmpty(userInfo.signinfo) && userInfo.signinfo.length() > 10) {
                String[] signs = userInfo.signinfo.split("∮");
                for (String sign : signs) {
                    if (sign.length() > 10) signCount++;
                }
            }
            daysText.setText(Html.fromHtml("已坚持打卡<big>" + signCount + "</big></big>天"));

            // 今天已打卡则直接显示打卡后的页面
            int peoplereplyn = 0;
            if (!ModTimeUtil.getTodayDate().equals(SPUtil.getInstance().getString("isSignRot"))) {
                peoplereplyn = ModTimeUtil.getTodayDate().hashCode();
            } else {
                peoplereplyn = ModTimeUtil.getTodayDate().hashCode() + 1;
                rotLayout.setVisibility(View.GONE);
                closeAnimLayout.setVisibility(View.VISIBLE);
            }
            peopleText.setText("已有 " + peoplereplyn + " 人打卡");
        }

        public final void createRotateAnimation() {
            // The first half turns from 360 to 270 degrees while speeding up, leaving the face
            // edge-on. fillAfter holds it there until the listener swaps the faces.
            rotateAnimation = new Rotate3dAnimation(360, 270, centerX, centerY, rotationDepth, true);
            rotateAnimation.setDuration(animationDuration);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the edge-on point the faces are swapped, and signLayout turns from 90 to
                    // 0 degrees while slowing down, so the signed face completes the turn.
                    rotLayout.setVisibility(View.GONE);
                    closeAnimLayout.setVisibility(View.VISIBLE);
                    Animation anim = new Rotate3dAnimation(90, 0, centerX, centerY, rotationDepth, false);
                    anim.setDuration(animationDuration);
                    anim.setFillAfter(true);
                    anim.setInterpolator(new DecelerateInterpolator());
                    signLayout.startAnimation(anim);
                }
            });
        }

        public Builder setContentText(CharSequence text) {
            contentText.setText(text);
            return this;
        }

        public Builder setDateInfo(int year, int month, int dayOfWeek, int day, String[] weekNames) {
            // Pads single-digit days, so day 5 gives "05" and day 23 gives "23". The month is not
            // padded, so day 5 of month 3 shows "05/3".
            String dayText = "";
            if (day < 10){
                dayText = dayText + "0" + day;
            }else {
                dayText = dayText + day;
            }
            Spanned rotData = Html.fromHtml("<big><big>" + dayText + "/</big></big>" + month);
            rotDateText.setText(rotData);
            dateText.setText(rotData);
            // dayOfWeek is 1-based: 1 selects index 0, so it must lie between 1 and the array
            // length.
            String yearWeek = year + "　" + weekNames[dayOfWeek - 1];
            rotWeekText.setText(yearWeek);
            weekText.setText(yearWeek);
            return this;
        }

        /**
         * The argument goes straight to Glide as the load source; SignImgActivity passes a remote
         * address here. The placeholder shows until the image loads.
         */
        public Builder setSignImage(String localThumbnailPath) {
            GlideApp.with(context)
                    .load(localThumbnailPath)
                    .placeholder(R.mipmap.m20201023)
                    .into(signImage);
            return this;
        }

        public Builder setClickListener(NoDoubleViewClickListener noDoubleViewClickListener) {
            clickListener = noDoubleViewClickListener;
            return this;
        }

        public final void startRotation() {
            // The pivot comes from signLayout's size at flip time, so a view that has not been
            // laid out yet gives a pivot of 0,0.
            centerX = signLayout.getWidth() / 2;
            centerY = signLayout.getHeight() / 2;
            if (rotateAnimation == null){
                createRotateAnimation();
            }
            // A flip that is still running is not restarted, so another call during the animation
            // does not jump it back to the start.
            if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
                return;
            }
            signLayout.startAnimation(rotateAnimation);
        }

    }

}
