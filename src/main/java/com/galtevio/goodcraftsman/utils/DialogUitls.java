/*
 * Builds and shows modal dialogs for the app's screens, each from its own layout resource, and
 * reports button presses back to the caller through small callback interfaces. Every method
 * follows the same order: inflate a layout, find its views, fill in text with fallback labels for
 * empty arguments, wrap the view in a Dialog with the loading_dialog style, attach click handlers,
 * then make it non-cancelable and show it. The input dialogs read their EditText and RatingBar
 * values only when a button is pressed and hand them to the listener as strings. Nothing is stored
 * between calls; each call creates a fresh, independent dialog.
 */
package com.galtevio.goodcraftsman.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevio.goodcraftsman.R;
import com.galtevio.goodcraftsman.interfaces.MyDialogClickInterfaceAgreeInspec;
import com.galtevio.goodcraftsman.interfaces.MyDialogClickInterfaceInspec;

/**
 * Has only static methods and no fields, so no dialog is tracked after it is shown; a caller that
 * needs to close one early has no handle to it and must rely on the buttons.
 */
public class DialogUitls {

    /**
     * 显示单按钮提示对话框。
     *
     * @param mContext       用于显示提示内容的上下文
     * @param mTitle         对话框标题
     * @param message        提示内容
     * @param postivemessage 正按钮文字描述
     *                       (当该项为空时按钮名称为“确认”)
     * @param mClickListener 关闭对话框后的点击事件
     */

    public static void showSingleChoiceDialog(Context mContext, String mTitle, String message, String postivemessage, final MyDialogClickInterface mClickListener) {

        // The try covers only building and showing the dialog; code inside the click handlers runs
        // later, outside this block, so an exception thrown there is not caught by this catch.
        try {
            // Inflating with a null root drops the layout params declared on the root element in
            // the XML, which is why setContentView below passes explicit MATCH_PARENT params.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.single_choice_dialog, null);
            // If the layout lacks one of these ids, findViewById returns null and the first
            // setText call throws; the catch logs it and the dialog is never shown.
            TextView mMessageView = (TextView) layout.findViewById(R.id.tv_message);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive_message);
            TextView mTitleView = (TextView) layout.findViewById(R.id.tv_title);

            mMessageView.setText(message);// 设置提示内容
            // Null and the empty string are treated alike: GONE removes the title from the layout
            // so it takes no space. VISIBLE is set explicitly in the other branch so the result
            // does not depend on the layout's default.
            if (mTitle == null || "".equals(mTitle)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(mTitle);
            }
            // Only null or "" fall back to the fixed label; a string of spaces is not empty, so it
            // is shown as given, leaving the button visually blank.
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("确认");

            }

            // Created after the views are filled in and declared final so the anonymous click
            // handler below can capture it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            // The view goes into the dialog's content area with MATCH_PARENT on both axes; how
            // much of the screen that covers depends on the loading_dialog style.
            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 确定按钮点击操作
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first and then runs the callback, so the listener runs while the
                    // dialog is already closing. The listener is called without a null check, so
                    // callers must pass a non-null one or the click throws.
                    mDialog.dismiss();
                    mClickListener.onClick();
                }
            });

            // With cancelable off, the back key and touches outside do not close the dialog; the
            // button is the only way to dismiss it and the only path to the listener.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示双按钮选择对话框。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param title           对话框标题
     * @param message         提示内容
     * @param postivemessage  正按钮文字描述
     *                        (当该项为空时按钮名称为“确定”)
     * @param negativeMessage 负按钮文字描述
     *                        (当该项为空时按钮名称为“取消”)
     * @param mClickListener  正按钮点击事件
     * @param mNegativeClickListener 负按钮点击事件
     */

    public static void showPhoneChoiceDialog(Context mContext, String title, String message, String postivemessage, String negativeMessage, final MyDialogClickInterface mClickListener, final MyDialogClickInterface mNegativeClickListener) {

        try {
            // Uses the complex_choice_dialog layout, which this method shares with
            // showComplexChoiceDialog and showBusinessJieshouChoiceDialog; changing the layout's
            // ids affects all three.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_dialog, null);
            TextView mTitleView = (TextView) layout.findViewById(R.id.tv_title);
            TextView mMessageView = (TextView) layout.findViewById(R.id.tv_message);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);


            // The message is set with no fallback, unlike the title and button labels.
            mMessageView.setText(message);// 设置提示内容
            if (title == null || "".equals(title)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
            // Each button label falls back on its own: passing "" for the positive text and "Call"
            // for the negative gives the default positive label next to "Call".
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("确定");

            }
            if (negativeMessage != null && !"".equals(negativeMessage)) {
                mNegativeMessageView.setText(negativeMessage);
            } else {
                mNegativeMessageView.setText("取消");

            }


            // Final so both click handlers below can close the same dialog instance.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The negative listener is optional here; with null, pressing the button only
                    // closes the dialog.
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick();
                    }
                    // Dismiss runs after the callback, the reverse of the single-button dialog, so
                    // if the listener throws, dismiss is skipped and the dialog stays on screen.
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive listener is also optional; passing null for both gives a dialog
                    // whose buttons only close it.
                    if (mClickListener != null) {
                        mClickListener.onClick();
                    }
                    mDialog.dismiss();


                }
            });

            // Not cancelable, so the user must press one of the two buttons, and exactly one
            // listener (if set) runs per dialog.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示双按钮选择对话框。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param title           对话框标题
     * @param message         提示内容
     * @param postivemessage  正按钮文字描述
     *                        (当该项为空时按钮名称为“确定”)
     * @param negativeMessage 负按钮文字描述
     *                        (当该项为空时按钮名称为“取消”)
     * @param mClickListener  正按钮点击事件
     * @param mNegativeClickListener 负按钮点击事件
     */

    public static void showComplexChoiceDialog(Context mContext, String title, String message, String postivemessage, String negativeMessage, final MyDialogClickInterface mClickListener, final MyDialogClickInterface mNegativeClickListener) {

        try {
            // The body is the same as showPhoneChoiceDialog: same layout, same default labels and
            // same click order, so the two methods produce identical dialogs.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_dialog, null);
            TextView mTitleView = (TextView) layout.findViewById(R.id.tv_title);
            TextView mMessageView = (TextView) layout.findViewById(R.id.tv_message);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);


            mMessageView.setText(message);// 设置提示内容
            // A null or empty title hides the title view rather than showing a blank line.
            if (title == null || "".equals(title)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("确定");

            }
            if (negativeMessage != null && !"".equals(negativeMessage)) {
                mNegativeMessageView.setText(negativeMessage);
            } else {
                mNegativeMessageView.setText("取消");

            }


            // Final so both click handlers can reach it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Optional listener, called before dismiss; if it throws, the dialog remains
                    // open.
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick();
                    }
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Optional listener, run before the dialog is dismissed.
                    if (mClickListener != null) {
                        mClickListener.onClick();
                    }
                    mDialog.dismiss();


                }
            });

            // Back key and outside touches are ignored; only the two buttons close it.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示接受/拒绝选择对话框。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param title           对话框标题
     * @param message         提示内容
     * @param postivemessage  正按钮文字描述
     *                        (当该项为空时按钮名称为“接受”)
     * @param negativeMessage 负按钮文字描述
     *                        (当该项为空时按钮名称为“拒绝”)
     * @param mClickListener  正按钮点击事件
     * @param mNegativeClickListener 负按钮点击事件
     */

    public static void showBusinessJieshouChoiceDialog(Context mContext, String title, String message, String postivemessage, String negativeMessage, final MyDialogClickInterface mClickListener, final MyDialogClickInterface mNegativeClickListener) {

        try {
            // Same layout and flow as showComplexChoiceDialog; only the fallback labels for the
            // two buttons differ.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_dialog, null);
            TextView mTitleView = (TextView) layout.findViewById(R.id.tv_title);
            TextView mMessageView = (TextView) layout.findViewById(R.id.tv_message);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);


            mMessageView.setText(message);// 设置提示内容
            if (title == null || "".equals(title)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
            // With null or "" for either label, the accept/reject default is used, so a caller
            // that passes both as null gets the accept/reject pair.
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("接受");

            }
            if (negativeMessage != null && !"".equals(negativeMessage)) {
                mNegativeMessageView.setText(negativeMessage);
            } else {
                mNegativeMessageView.setText("拒绝");

            }


            // Final so the click handlers can dismiss it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 拒绝、接受按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The reject-side listener may be null; then the button only closes the
                    // dialog.
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick();
                    }
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The accept-side listener runs first, then the dialog is dismissed.
                    if (mClickListener != null) {
                        mClickListener.onClick();
                    }
                    mDialog.dismiss();


                }
            });

            // Non-cancelable, so the user must pick accept or reject.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示订单发送成功对话框。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param num             数量
     * @param type            类型
     * @param money           金额
     * @param postivemessage  正按钮文字描述
     *                        (当该项为空时按钮名称为“确定”)
     * @param negativeMessage 负按钮文字描述
     *                        (当该项为空时按钮名称为“取消”)
     * @param mClickListener  正按钮点击事件
     * @param mNegativeClickListener 负按钮点击事件
     */

    public static void showorderSendSuccessChoiceDialog(Context mContext, String num, String type, String money, String postivemessage, String negativeMessage, final MyDialogClickInterface mClickListener, final MyDialogClickInterface mNegativeClickListener) {

        try {
            // This layout has no title or message view; the three values below take their place.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.order_send_success_dialog, null);
            TextView tvtype = (TextView) layout.findViewById(R.id.tvtype);
            TextView tvnum = (TextView) layout.findViewById(R.id.tvnum);
            TextView tvmoney = (TextView) layout.findViewById(R.id.tvmoney);
            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);

            // type, num and money are set directly with no fallback or formatting, so the caller
            // must pass display-ready strings; note the parameter order is num, type, money while
            // the views are filled type first.
            tvtype.setText(type);
            tvnum.setText(num);
            tvmoney.setText(money);
            // Button labels fall back to the same defaults as the confirm/cancel dialogs when null
            // or "".
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("确定");

            }
            if (negativeMessage != null && !"".equals(negativeMessage)) {
                mNegativeMessageView.setText(negativeMessage);
            } else {
                mNegativeMessageView.setText("取消");

            }

            // Final so both handlers can dismiss it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Optional listener, called before dismiss.
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick();
                    }
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Optional listener, called before dismiss; an exception here leaves the
                    // dialog showing.
                    if (mClickListener != null) {
                        mClickListener.onClick();
                    }
                    mDialog.dismiss();


                }
            });

            // Only the two buttons can close this dialog.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示警告对话框。
     *
     * @param mContext       用于显示提示内容的上下文
     * @param mTitle         对话框标题
     * @param message        提示内容
     * @param postivemessage 正按钮文字描述
     *                       (当该项为空时按钮名称为“确定”)
     * @param mClickListener 关闭对话框后的点击事件
     */

    public static void showAlarmDialog(Context mContext, String mTitle, String message, String postivemessage, final MyDialogClickInterface mClickListener) {

        try {
            // Same flow as showSingleChoiceDialog but with the alarm_dialog layout and a different
            // default button label.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.alarm_dialog, null);
            TextView mMessageView = (TextView) layout.findViewById(R.id.tv_message);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive_message);
            TextView mTitleView = (TextView) layout.findViewById(R.id.tv_title);

            mMessageView.setText(message);// 设置提示内容
            // A null or empty title hides the title view entirely.
            if (mTitle == null || "".equals(mTitle)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(mTitle);
            }
            // Only null or "" take the default label.
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("确定");

            }

            // Final so the click handler can capture it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 确定按钮点击操作
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, and the listener has no null check,
                    // so callers must supply one.
                    mDialog.dismiss();
                    mClickListener.onClick();
                }
            });

            // Not cancelable; the single button is the only exit.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示认证成功对话框。
     *
     * @param mContext       用于显示提示内容的上下文
     * @param mClickListener 关闭对话框后的点击事件
     */

    public static void AuthSuccessDialog(Context mContext, final MyDialogClickInterface mClickListener) {

        try {
            // No text is set in this method, so the content and button label come entirely from
            // the auth_success_dialog layout.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.auth_success_dialog, null);
            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive_message);

            // Final so the handler below can dismiss it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 确定按钮点击操作
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog and then calls the listener, which must be non-null.
                    mDialog.dismiss();
                    mClickListener.onClick();
                }
            });

            // Back key and outside touches do not close it, so the listener always runs when the
            // dialog goes away.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示认证失败对话框。
     *
     * @param mContext       用于显示提示内容的上下文
     * @param mClickListener 关闭对话框后的点击事件
     */

    public static void AuthFailDialog(Context mContext, final MyDialogClickInterface mClickListener) {

        try {
            // Identical to AuthSuccessDialog apart from the layout resource; all visible text
            // comes from auth_fail_dialog.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.auth_fail_dialog, null);
            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive_message);

            // Final so the handler can capture it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 确定按钮点击操作
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog, then calls the required listener.
                    mDialog.dismiss();
                    mClickListener.onClick();
                }
            });

            // Only the button closes this dialog.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示留言输入对话框。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param title           对话框标题
     * @param postivemessage  正按钮文字描述
     *                        (当该项为空时按钮名称为“确定”)
     * @param negativeMessage 负按钮文字描述
     *                        (当该项为空时按钮名称为“取消”)
     * @param mClickListener  正按钮点击事件，回传输入的留言
     * @param mNegativeClickListener 负按钮点击事件，回传输入的留言
     */

    public static void showliuyanDialog(Context mContext, String title, String postivemessage, String negativeMessage, final MyDialogClickInterfaceString mClickListener, final MyDialogClickInterfaceString mNegativeClickListener) {

        try {
            // This layout has a title, one text field and two buttons, but no message view, so
            // there is no message parameter.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_liuyan_dialog, null);
            TextView mTitleView = (TextView) layout.findViewById(R.id.tv_title);
            // Final so both click handlers can read it when a button is pressed.
            final EditText etmessage = (EditText) layout.findViewById(R.id.etmessage);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);


            // Null or "" hides the title.
            if (title == null || "".equals(title)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
            // Labels fall back only on null or "".
            if (postivemessage != null && !"".equals(postivemessage)) {
                mPostiveMessageView.setText(postivemessage);
            } else {
                mPostiveMessageView.setText("确定");

            }
            if (negativeMessage != null && !"".equals(negativeMessage)) {
                mNegativeMessageView.setText(negativeMessage);
            } else {
                mNegativeMessageView.setText("取消");

            }


            // Final so both handlers can dismiss it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The text is read at click time and passed even on cancel: if the user types
                    // "ok" and presses the negative button, the negative listener receives "ok".
                    // An untouched field gives "".
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick(etmessage.getText().toString());
                    }
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive listener gets the same current text; nothing is trimmed or
                    // checked, so empty or whitespace-only input reaches it as is.
                    if (mClickListener != null) {
                        mClickListener.onClick(etmessage.getText().toString());
                    }
                    // Dismissed after the callback, so a throwing listener leaves the dialog open
                    // with the text still in the field.
                    mDialog.dismiss();


                }
            });

            // Not cancelable, so the user must press one of the buttons, and the typed text is
            // always offered to one listener (if set).
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示验收输入对话框（进度、金额、内容）。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param mClickListener  确定按钮点击事件
     * @param mNegativeClickListener 取消按钮点击事件
     */

    public static void showInSpecDialog(Context mContext, final MyDialogClickInterfaceInspec mClickListener, final MyDialogClickInterfaceInspec mNegativeClickListener) {

        // Inspection input dialog with three free-text fields. The title is left as the layout
        // defines it.
        try {
            // The three fields are found in the complex_choice_inspec_dialog layout; a missing id
            // throws on first use inside a click handler, outside the try below.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_inspec_dialog, null);
            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);
            // The fields are final so the click handlers can read them; their values are taken
            // only when a button is pressed.
            final EditText etProgress = (EditText) layout.findViewById(R.id.etProgress);
            final EditText etMoney = (EditText) layout.findViewById(R.id.etMoney);
            final EditText etContent = (EditText) layout.findViewById(R.id.etContent);

            // Button labels are fixed here and cannot be changed by the caller.
            mPostiveMessageView.setText("确定");

            mNegativeMessageView.setText("取消");


            // Final so both handlers can dismiss it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both listeners receive the three strings in the order progress, money,
                    // content; fields left empty arrive as "" and no numeric check is done on
                    // progress or money.
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick(etProgress.getText().toString(), etMoney.getText().toString(), etContent.getText().toString());
                    }
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same three values in the same order as the cancel path, read fresh at the
                    // moment of the click.
                    if (mClickListener != null) {
                        mClickListener.onClick(etProgress.getText().toString(), etMoney.getText().toString(), etContent.getText().toString());
                    }
                    // Dismissed after the callback, so if the listener throws, the inputs stay on
                    // screen.
                    mDialog.dismiss();


                }
            });

            // Only the two buttons close this dialog.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示驳回验收对话框。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param mClickListener  确定按钮点击事件，回传输入的内容
     * @param mNegativeClickListener 取消按钮点击事件，回传输入的内容
     */

    public static void showRejectInspecDialog(Context mContext, final MyDialogClickInterfaceString mClickListener, final MyDialogClickInterfaceString mNegativeClickListener) {

        try {
            // Same pattern as showliuyanDialog but with a fixed layout, no title parameter and
            // fixed button labels.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_reject_inspec_dialog, null);
            // Final so the click handlers can read it at click time.
            final EditText etContent = (EditText) layout.findViewById(R.id.etContent);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);
            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);


            // Fixed labels; the caller cannot override them.
            mPostiveMessageView.setText("确定");

            mNegativeMessageView.setText("取消");


            // Final so both handlers can reach it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current text is passed on cancel as well, "" when nothing was typed.
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick(etContent.getText().toString());
                    }
                    mDialog.dismiss();

                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive listener receives the same unvalidated text.
                    if (mClickListener != null) {
                        mClickListener.onClick(etContent.getText().toString());
                    }
                    mDialog.dismiss();


                }
            });

            // Only the two buttons can close the dialog.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示同意验收对话框（评价内容与三项评分）。
     *
     * @param mContext        用于显示提示内容的上下文
     * @param conplete        完成进度（百分比）
     * @param money           金额
     * @param mClickListener  确定按钮点击事件
     * @param mNegativeClickListener 取消按钮点击事件
     */

    public static void showAgreeInspecDialog(Context mContext, String conplete, String money, final MyDialogClickInterfaceAgreeInspec mClickListener, final MyDialogClickInterfaceAgreeInspec mNegativeClickListener) {

        try {
            // Inflates the agree-inspection layout, which shows the completion and amount
            // read-only next to a text field and three rating bars.
            View layout = LayoutInflater.from(mContext).inflate(
                    R.layout.complex_choice_agree_inspec_dialog, null);
            final EditText etContent = (EditText) layout.findViewById(R.id.etContent);

            TextView mPostiveMessageView = (TextView) layout.findViewById(R.id.tv_postive);

            TextView mNegativeMessageView = (TextView) layout.findViewById(R.id.tv_negative);
            TextView tvCompleted = (TextView) layout.findViewById(R.id.tvCompleted);

            TextView tvMoney = (TextView) layout.findViewById(R.id.tvMoney);

            // The three RatingBars (rb1, rb2, rb3) are final so both click handlers can read their
            // ratings at click time.
            final RatingBar rbWenming = (RatingBar) layout.findViewById(R.id.rb1);

            final RatingBar rbSigongzhiliang = (RatingBar) layout.findViewById(R.id.rb2);

            final RatingBar rbFuwutaidu = (RatingBar) layout.findViewById(R.id.rb3);


            // Plain string concatenation: conplete "80" shows as "80%", and money "1200" shows as
            // "￥1200". A null argument is concatenated as "null", giving "null%" or "￥null".
            tvCompleted.setText(conplete + "%");
            tvMoney.setText("￥" + money);
            // Labels are fixed here and cannot be passed in.
            mPostiveMessageView.setText("确定");

            mNegativeMessageView.setText("取消");


            // Final so both handlers can dismiss it.
            final Dialog mDialog = new Dialog(mContext, R.style.loading_dialog);

            mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            // 取消、确定按钮点击操作
            mNegativeMessageView.setOnClickListener(new View.OnClickListener() {
                // The optional cancel listener gets the same values as the positive one, then the
                // dialog is dismissed.
                @Override
                public void onClick(View v) {
                    if (mNegativeClickListener != null) {
                        mNegativeClickListener.onClick(etContent.getText().toString(), rbWenming.getRating() + "", rbSigongzhiliang.getRating() + "", rbFuwutaidu.getRating() + "");
                    }
                    mDialog.dismiss();
                }
            });
            mPostiveMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // getRating returns a float, so each rating reaches the listener as text
                        // such as "3.5" or "4.0", never "4". The argument order is content, then
                        // wenming, sigongzhiliang and fuwutaidu.
                        mClickListener.onClick(etContent.getText().toString(), rbWenming.getRating() + "", rbSigongzhiliang.getRating() + "", rbFuwutaidu.getRating() + "");
                    }
                    // Dismissed after the callback, so a throwing listener leaves the ratings and
                    // text on screen.
                    mDialog.dismiss();


                }
            });

            // Not cancelable, so the result always goes through one of the two buttons.
            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
