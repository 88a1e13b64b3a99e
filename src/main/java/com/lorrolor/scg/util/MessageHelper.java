/*
 * Static helpers that show and dismiss the app's dialogs, toasts and bottom sheets from any
 * Context. Date and time pickers and three kinds of progress dialog are tracked in static fields,
 * so a new show call closes the earlier instance and closeProgress can dismiss whichever progress
 * dialogs exist; progress and toast instances are held only through weak references. Bottom sheets
 * share one layout and the scglab ListAdapter, with BottomSheetItem as the row model and one of
 * three view holders chosen per sheet, and a row tap reports the row's stored index to the caller.
 * Show calls are wrapped so that a failing show is swallowed instead of crashing the caller.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.BaseActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.net.dao.BoilerCompany;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scglab.common.listadapter.IListItemEventHandler;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListAdapter;
import com.scglab.common.listadapter.ListItem;
import com.scglab.common.listadapter.ViewHolderFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHelper {
    /**
     * Weak references let a dialog be collected along with its Activity, so every reader must
     * treat get() returning null as nothing to close.
     */
    private static WeakReference<CustomProgressDialog> progressDialogWeakReference;
    private static WeakReference<CustomProgressFoodDialog> progressDialogWeakReferenceFood;
    private static WeakReference<ProgressDialog> progressDialogForUploadWeakReference;
    private static WeakReference<Toast> toastWeakReference;
    /**
     * Strong static references to the current pickers; each show call overwrites them, and the
     * close methods null them only when the dialog was still showing.
     */
    private static DatePickerDialog datePickerDialog;
    private static TimePickerDialog timePickerDialog;

    /**
     * Static and never reset here: btn1 in bottomAlarmAlert sets it true and btn2 sets it false,
     * and the sheet's cancel listener reads whatever value was left, including one from an earlier
     * sheet.
     */
    public static boolean IS_ALARM_SETTING; //애널리틱스 데이터 전송용

    /**
     * Passing -1 for both dateMin and dateMax tells the full overload to skip setMinDate and
     * setMaxDate, so the picker has no bounds.
     */
    public static void datePickerShow(Context context, int year, int month, int dayOfMonth, DatePickerDialog.OnDateSetListener onDateSetListener) {
        datePickerShow(context, year, month, dayOfMonth, -1, -1, onDateSetListener);
    }

    /**
     * month goes straight to DatePickerDialog, which counts months from 0 (January) to 11; dateMin
     * and dateMax are epoch milliseconds, with -1 as the no-bound marker.
     */
    public static void datePickerShow(final Context context, int year, int month, int dayOfMonth, long dateMin, long dateMax, DatePickerDialog.OnDateSetListener onDateSetListener) {
        // Dismisses an earlier picker that is still showing before the field is overwritten, so
        // only one tracked date picker is on screen.
        datePickerClose();
        datePickerDialog = new DatePickerDialog(context, getTheme(), onDateSetListener, year, month, dayOfMonth);

        if (dateMin != -1) {
            datePickerDialog.getDatePicker().setMinDate(dateMin);
        }

        if (dateMax != -1) {
            datePickerDialog.getDatePicker().setMaxDate(dateMax);
        }

        // The title feature is dropped and the title blanked before show(), since window features
        // must be requested before the dialog's content is created.
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setTitle("");

        // If show() throws, datePickerDialog still holds the unshown dialog; datePickerClose then
        // leaves it alone because isShowing() is false.
        try {
            datePickerDialog.show();
        } catch (Exception ignore) {
            //여라가지 이유로 Dialog 생성 실패 처리
        }
    }

    /**
     * Only a showing dialog is dismissed and released; a picker the user already closed stays
     * referenced until the next show call replaces it.
     */
    public static void datePickerClose() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
    }

    /**
     * Opens a 12-hour picker (is24HourView is false); hour is an hour of day from 0 to 23, as
     * TimePickerDialog expects.
     */
    public static void timePickerShow(final Context context, int hour, int min, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        // Dismisses a showing date picker before the time picker appears; timePickerClose is the
        // call that dismisses a time picker.
        datePickerClose();
        timePickerDialog = new TimePickerDialog(context, getTheme(), onTimeSetListener, hour, min, false);

        try {
            timePickerDialog.show();
        } catch (Exception ignore) {
            //여라가지 이유로 Dialog 생성 실패 처리
        }
    }

    /**
     * Like datePickerClose, it forgets the dialog only if it is still on screen.
     */
    public static void timePickerClose() {
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }
    }


    /**
     * Resolves the string resource and forwards the same button varargs to the String overload.
     */
    public static void alert(Context context, int messageResId, Object... params) {
        alert(context, context.getString(messageResId), params);
    }

    /**
     * params is read in pairs: [0] positive label and [1] its listener, [2] negative label and [3]
     * its listener, [4] neutral label and [5] its listener. A label may be a String or an Integer
     * string resource id; a label of any other type, null included, adds no button. A listener
     * slot must hold a DialogInterface.OnClickListener or null, or the cast throws.
     */
    public static void alert(Context context, String message, Object... params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        // An explicit null array skips all button setup, leaving no buttons and the builder's
        // default cancelable state.
        if (params != null) {
            // The length counts listeners too: alert(ctx, msg) has length 0 and alert(ctx, msg,
            // "OK") length 1, so the back key closes them, while alert(ctx, msg, "OK", listener)
            // has length 2 and can only be closed with its button.
            builder.setCancelable(params.length <= 1); //버튼이 없거나 하나일 경우에만 키로 닫힘 가능

            if (params.length > 0) {
                if (params[0] instanceof String) {
                    builder.setPositiveButton((String) params[0], params.length > 1 ? (DialogInterface.OnClickListener) params[1] : null);
                } else if (params[0] instanceof Integer) {
                    builder.setPositiveButton((int) params[0], params.length > 1 ? (DialogInterface.OnClickListener) params[1] : null);
                }
            }

            // The negative button needs at least three entries; index 0 may be null to leave out
            // the positive button, since null matches neither instanceof test.
            if (params.length > 2) {
                if (params[2] instanceof String) {
                    builder.setNegativeButton((String) params[2], params.length > 3 ? (DialogInterface.OnClickListener) params[3] : null);
                } else if (params[2] instanceof Integer) {
                    builder.setNegativeButton((int) params[2], params.length > 3 ? (DialogInterface.OnClickListener) params[3] : null);
                }
            }

            // The neutral pair follows the same rule at indexes 4 and 5; entries past index 5 are
            // ignored.
            if (params.length > 4) {
                if (params[4] instanceof String) {
                    builder.setNeutralButton((String) params[4], params.length > 5 ? (DialogInterface.OnClickListener) params[5] : null);
                } else if (params[4] instanceof Integer) {
                    builder.setNeutralButton((int) params[4], params.length > 5 ? (DialogInterface.OnClickListener) params[5] : null);
                }
            }
        }

        // show() both creates and displays the dialog; any exception from it is dropped, so the
        // caller gets no signal that nothing appeared.
        try {
            builder.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * Receives the index stored in the tapped BottomSheetItem: 1-based from bottomImageAlert,
     * 0-based from bottomAlert and bottomLabelAlert.
     */
    public interface IBottomSheetItemClick {
        void onClick(int tag);
    }

    /**
     * Copies the array into a list and delegates; images must line up with items position by
     * position.
     */
    public static void bottomImageAlert(final Context context, final String title, final List<Integer> images, final String[] items, final IBottomSheetItemClick onClick) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }

        bottomImageAlert(context, title, images, list, onClick);

    }

    /**
     * Builds a sheet whose rows show their text with the drawable at the same position in images.
     * images needs at least as many entries as items, or images.get throws
     * IndexOutOfBoundsException while rows are built, before anything is shown.
     */
    public static void bottomImageAlert(final Context context, final String title, final List<Integer> images, final List<String> items, final IBottomSheetItemClick onClick) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_bottom_sheet, null);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        // Outside taps do not close the sheet; the cancel label, a row tap or a long press does.
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // Type 0 is the only registered view type and matches BottomSheetItem.getType(), which
        // always returns 0.
        ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
        viewHolderFactory.set(0, BottomSheetImageItemViewHolder.class, R.layout.adapter_bottom_sheet_item);

        List<ListItem> list = new ArrayList<>();
        int index = 0;
        // 이미지 목록은 인덱스가 1부터 시작
        for (String item : items) {
            // index grows before use, so items ["Camera","Album"] with images [a, b] become rows
            // (1,"Camera",a) and (2,"Album",b), and tapping "Album" reports 2.
            index++;
            list.add(new BottomSheetItem(index, item, images.get(index - 1)));
        }

        ListAdapter listAdapter = new ListAdapter(list, viewHolderFactory);

        //리스트 아이템 클릭시 이벤트 처리
        listAdapter.setItemEventHandler(new IListItemEventHandler<BottomSheetItem>() {
            @Override
            public boolean onClick(BottomSheetItem model, int selectedViewId) {
                // The caller is notified first and the sheet is dismissed afterwards, so the
                // callback runs while the sheet is still showing.
                onClick.onClick(model.getIndex());
                bottomSheetDialog.dismiss();
                return false;
            }

            @Override
            public boolean onLongClick(BottomSheetItem model, int selectedViewId) {
                // A long press closes the sheet without calling the caller's onClick, so it acts
                // like the cancel label.
                bottomSheetDialog.dismiss();
                return false;
            }
        });

        recyclerView.setAdapter(listAdapter);

        try {
            bottomSheetDialog.show();
        } catch (Exception ignore) {
            //Exception 발생 시, 강제 종료 방어
        }
    }

    /**
     * Array form of bottomAlert; converts to a list and delegates.
     */
    public static void bottomAlert(final Context context, final String title, final String[] items, final IBottomSheetItemClick onClick) {

        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }

        bottomAlert(context, title, list, onClick);
    }

    /**
     * Text-only sheet whose rows are bound by BottomSheetItemViewHolder; indexes start at 0,
     * unlike bottomImageAlert.
     */
    public static void bottomAlert(final Context context, final String title, final List<String> items, final IBottomSheetItemClick onClick) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_bottom_sheet, null);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
        viewHolderFactory.set(0, BottomSheetItemViewHolder.class, R.layout.adapter_bottom_sheet_item);

        List<ListItem> list = new ArrayList<>();
        int index = 0;
        // index is stored before it is incremented, so items ["A","B","C"] get indexes 0, 1 and 2,
        // and tapping "C" reports 2, its position in items.
        for (String item : items) {
            list.add(new BottomSheetItem(index, item));
            index++;
        }

        ListAdapter listAdapter = new ListAdapter(list, viewHolderFactory);

        //리스트 아이템 클릭시 이벤트 처리
        listAdapter.setItemEventHandler(new IListItemEventHandler<BottomSheetItem>() {
            @Override
            public boolean onClick(BottomSheetItem model, int selectedViewId) {
                onClick.onClick(model.getIndex());
                bottomSheetDialog.dismiss();
                return false;
            }

            @Override
            public boolean onLongClick(BottomSheetItem model, int selectedViewId) {
                bottomSheetDialog.dismiss();
                return false;
            }
        });

        recyclerView.setAdapter(listAdapter);

        try {
            bottomSheetDialog.show();
        } catch (Exception ignore) {
            //Exception 발생 시, 강제 종료 방어
        }
    }


    /**
     * Sheet of boiler companies: each row holds the company name, phone number and isAiMakerNm
     * flag, which BottomSheetLabelItemViewHolder uses to style the row. The reported index is the
     * company's position in items.
     */
    public static void bottomLabelAlert(final Context context, final String title, final List<BoilerCompany> items,  final IBottomSheetItemClick onClick) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_bottom_sheet, null);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
        // This row layout must contain the txt and option views, which
        // BottomSheetLabelItemViewHolder looks up by id.
        viewHolderFactory.set(0, BottomSheetLabelItemViewHolder.class, R.layout.adapter_bottom_label_sheet_item);

        List<ListItem> list = new ArrayList<>();
        int i = 0;
        for (BoilerCompany item : items) {
            list.add(new BottomSheetItem(i,item.getCompany(),item.getTellNumber(),item.isAiMakerNm()));
            i++;
        }

        ListAdapter listAdapter = new ListAdapter(list, viewHolderFactory);

        //리스트 아이템 클릭시 이벤트 처리
        listAdapter.setItemEventHandler(new IListItemEventHandler<BottomSheetItem>() {
            @Override
            public boolean onClick(BottomSheetItem model, int selectedViewId) {
                onClick.onClick(model.getIndex());
                bottomSheetDialog.dismiss();
                return false;
            }

            @Override
            public boolean onLongClick(BottomSheetItem model, int selectedViewId) {
                bottomSheetDialog.dismiss();
                return false;
            }
        });

        recyclerView.setAdapter(listAdapter);

        try {
            bottomSheetDialog.show();
        } catch (Exception ignore) {
            //Exception 발생 시, 강제 종료 방어
        }
    }

    /**
     * Resolves the resource string and shows it through the String overload.
     */
    public static void toast(Context context, int messageResId) {
        toast(context, context.getString(messageResId));
    }

    /**
     * Shows a short toast with a custom layout, replacing any earlier one, then closes all
     * progress dialogs. A failure anywhere in these steps is reported to TrackerHelper instead of
     * being thrown.
     */
    public static void toast(Context context, String message) {
        try {
            // Cancelling the earlier toast makes the new message replace it at once instead of
            // waiting behind it; if that toast was already collected there is nothing to cancel.
            if (toastWeakReference != null) {
                Toast previousToast = toastWeakReference.get();
                if (previousToast != null) {
                    previousToast.cancel();
                }
            }

            //TODO: 무조건 자체 토스트로
            View toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_toast, null);
            TextView txtMessage = toastView.findViewById(R.id.txtMessage);
            txtMessage.setText(message);
            // The gravity is changed only when getLineCount() reports fewer than two lines;
            // otherwise the layout's own gravity stays.
            if (txtMessage.getLineCount() < 2) {
                txtMessage.setGravity(4);
            }

            // A new Toast is built on each call, and only the latest one is remembered for
            // cancelling.
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            try {
                toast.show();
            } catch (Exception ignore) {
                //강제 종료 방어
            }

            // Stored even if show() threw, so the next call still cancels this instance.
            toastWeakReference = new WeakReference<>(toast);

            //모든 프로그레스가 없어진 상태에서만 호출 하도록
            closeProgress();
        } catch (Exception e){
            try {
                // Reporting casts context to Activity; the inner catch drops any failure there,
                // including one from a context that is not an Activity.
                TrackerHelper.getInstance().sendError((Activity) context,"토스트메세지_노출_실패");
            } catch (Exception ee) {
            }
        }

    }


    /**
     * Variant with no listener: the dialog ignores both the back key and outside touches.
     */
    public static void showProgress(Context context) {
        showProgress(context, null);
    }

    /**
     * A cancel listener keeps the dialog cancelable, so the back key cancels it and runs the
     * listener; without one, setCancelable(false) blocks the back key. Outside touches never
     * cancel it either way.
     */
    public static void showProgress(final Context context, DialogInterface.OnCancelListener onCancelListener) {
        // closeProgress dismisses all three kinds of progress dialog, not only the earlier
        // standard one.
        if (progressDialogWeakReference != null) {
            //이전 것이 살아 있다면 이전 것은 일단 삭제
            closeProgress();
        }

        CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //배경 뒤에 흐림이 없고 binding 배경만 보이도록
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND); // 플래그 해제
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        } else {
            progressDialog.setCancelable(false);
        }
        progressDialog.setCanceledOnTouchOutside(false);

        try {
            progressDialog.show();
        } catch (Exception ignore) {
            //여라가지 이유로 Dialog 생성 실패 처리
        }
        // Saved even if show() failed, so closeProgress can still clear it; hasProgress reports
        // false for it because it is not showing.
        progressDialogWeakReference = new WeakReference<>(progressDialog);
    }

    /**
     * Same steps as showProgress with the food dialog class; there is no overload without a
     * listener, so callers pass null to get a non-cancelable dialog.
     */
    public static void showFoodProgress(final Context context, DialogInterface.OnCancelListener onCancelListener) {
        // Earlier dialogs are closed only when a food dialog reference exists, so a standard or
        // upload dialog already showing stays up beside the new one.
        if (progressDialogWeakReferenceFood != null) {
            //이전 것이 살아 있다면 이전 것은 일단 삭제
            closeProgress();
        }

        CustomProgressFoodDialog progressDialog = new CustomProgressFoodDialog(context);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //배경 뒤에 흐림이 없고 binding 배경만 보이도록
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND); // 플래그 해제
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        } else {
            progressDialog.setCancelable(false);
        }
        progressDialog.setCanceledOnTouchOutside(false);

        try {
            progressDialog.show();
        } catch (Exception ignore) {
            //여라가지 이유로 Dialog 생성 실패 처리
        }
        progressDialogWeakReferenceFood = new WeakReference<>(progressDialog);
    }

    /**
     * Horizontal bar dialog with the common waiting message; uploadProgressDialogUpdate moves the
     * bar and closeProgress removes it.
     */
    public static void showProgressForUpload(final Context context, DialogInterface.OnCancelListener onCancelListener) {
        closeProgress();

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Max is 0 until the first update supplies the real total.
        progressDialog.setMax(0);
        progressDialog.setMessage(context.getString(R.string.common_waiting));
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
        // Always non-cancelable, so the back key never runs the listener; it runs only if code
        // calls cancel() on the dialog.
        progressDialog.setCancelable(false);
        try {
            progressDialog.show();
        } catch (Exception ignore) {
            //여라가지 이유로 Dialog 생성 실패 처리
        }
        progressDialogForUploadWeakReference = new WeakReference<>(progressDialog);
    }

    /**
     * kb is the amount sent so far and total the full size in the same unit, so kb 512 of total
     * 2048 fills a quarter of the bar. When no upload dialog is registered the call does nothing.
     */
    public static void uploadProgressDialogUpdate(int kb, int total) {
        if (progressDialogForUploadWeakReference != null) {
            ProgressDialog progressDialog = progressDialogForUploadWeakReference.get();
            progressDialog.setProgress(kb);
            progressDialog.setMax(total);
        }
    }

    /**
     * Dismisses and forgets every tracked progress dialog; with none registered it does nothing,
     * so it can be called whenever no progress dialog is shown.
     */
    public static void closeProgress() {
        if (progressDialogWeakReference != null) {
            CustomProgressDialog progressDialog = progressDialogWeakReference.get();
            // A dialog that was collected or is no longer showing is not dismissed, but its
            // reference is still cleared below.
            if (progressDialog != null && progressDialog.isShowing()) {
                DialogDismisser.dismiss(progressDialog);
            }
            progressDialogWeakReference.clear();
            progressDialogWeakReference = null;
        }

        // The upload dialog is dismissed directly rather than through DialogDismisser.
        if (progressDialogForUploadWeakReference != null) {
            ProgressDialog progressDialog = progressDialogForUploadWeakReference.get();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialogForUploadWeakReference.clear();
            progressDialogForUploadWeakReference = null;
        }

        if (progressDialogWeakReferenceFood != null) {
            CustomProgressFoodDialog progressDialog = progressDialogWeakReferenceFood.get();
            if (progressDialog != null && progressDialog.isShowing()) {
                DialogDismisser.dismiss(progressDialog);
            }
            progressDialogWeakReferenceFood.clear();
            progressDialogWeakReferenceFood = null;
        }
    }

    /**
     * True while the standard or upload progress dialog is on screen; the food dialog reference is
     * not read, and a dialog whose show() failed counts as absent.
     */
    public static boolean hasProgress() {
        return (progressDialogWeakReference != null && progressDialogWeakReference.get() != null && progressDialogWeakReference.get().isShowing())
                || (progressDialogForUploadWeakReference != null && progressDialogForUploadWeakReference.get() != null && progressDialogForUploadWeakReference.get().isShowing());
    }

    /**
     * Row model shared by all three sheet kinds; each constructor fills only the fields its
     * sheet's view holder reads, leaving the rest at 0, null or false.
     */
    public static class BottomSheetItem extends ListItem {
        private int index;
        private String data;
        private int image;
        private String tellNumber;
        /**
         * Set from BoilerCompany.isAiMakerNm() by bottomLabelAlert.
         */
        private boolean isChcek;

        public BottomSheetItem(int index, String data) {
            this.index = index;
            this.data = data;
        }

        /**
         * image is a drawable resource id that is passed to ContextCompat.getDrawable when the row
         * is bound.
         */
        public BottomSheetItem(int index, String data, int image) {
            this.index = index;
            this.data = data;
            this.image = image;
        }

        public BottomSheetItem(int index, String data, String tellNumber, boolean isChcek) {
            this.index = index;
            this.data = data;
            this.tellNumber = tellNumber;
            this.isChcek = isChcek;
        }

        public boolean isChcek() {
            return isChcek;
        }

        public int getIndex() {
            return index;
        }

        public String getData() {
            return data;
        }

        public int getImage() {
            return image;
        }

        public String getTellNumber() {
            return tellNumber;
        }

        @Override
        public boolean onFiltering(String filter) {
            return false;
        }

        /**
         * Must equal the view type key 0 registered in every sheet's ViewHolderFactory.
         */
        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * The row layout's root view must be the TextView itself, since the constructor casts it.
     */
    public static class BottomSheetItemViewHolder extends ItemViewHolder<BottomSheetItem> {
        private TextView txtLabel;

        public BottomSheetItemViewHolder(View view) {
            super(view);

            txtLabel = (TextView) view;
        }

        @Override
        protected void onNextItem(ListItem filteredModel) {

        }

        @Override
        protected void onBind(final BottomSheetItem model, boolean editingMode) {
            txtLabel.setText(model.getData());
        }
    }

    /**
     * Uses the same row layout as the text-only holder and puts the item's drawable on the left of
     * the label.
     */
    public static class BottomSheetImageItemViewHolder extends ItemViewHolder<BottomSheetItem> {
        private TextView txtLabel;
        private Context context;

        public BottomSheetImageItemViewHolder(View view) {
            super(view);
            txtLabel = (TextView) view;
            context = itemView.getContext();
        }

        @Override
        protected void onNextItem(ListItem filteredModel) {
        }

        @Override
        protected void onBind(final BottomSheetItem model, boolean editingMode) {
            txtLabel.setText(model.getData());
            // model.getImage() must be a real drawable resource id; only bottomImageAlert builds
            // items with one.
            Drawable drawable = ContextCompat.getDrawable(context, model.getImage());
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The gap between icon and text is the value DisplayUtil.PixelFromDP returns for 33.
            txtLabel.setCompoundDrawablePadding(DisplayUtil.PixelFromDP(context, 33));
        }
    }

    public static class BottomSheetLabelItemViewHolder extends ItemViewHolder<BottomSheetItem> {
        private TextView txtLabel;
        private TextView option;
        private Context context;

        public BottomSheetLabelItemViewHolder(View view) {
            super(view);
            txtLabel = view.findViewById(R.id.txt);
            option = view.findViewById(R.id.option);
            context = itemView.getContext();
        }

        @Override
        protected void onNextItem(ListItem filteredModel) {
        }

        @Override
        protected void onBind(final BottomSheetItem model, boolean editingMode) {
            // isChcek comes from BoilerCompany.isAiMakerNm(). Such rows are drawn in blue with the
            // option view shown; others are set back, since a recycled row may have been one.
            if (model.isChcek()){
                txtLabel.setTextColor(ContextCompat.getColor(context,R.color.pColorBlue));
                option.setVisibility(View.VISIBLE);
            } else {
                txtLabel.setTextColor(ContextCompat.getColor(context,R.color.text_000));
                option.setVisibility(View.GONE);
            }
            // Company name and phone number are joined with no separator between them.
            txtLabel.setText(String.format(model.getData() + model.getTellNumber()));
        }
    }


    public static boolean checkEmail(String email) {
        // matches() below tests the whole string, so a valid address with text around it fails.
        Pattern pattern = Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$");
        Matcher match = pattern.matcher(email);
        return match.matches();
    }

    /**
     * Receives the alarm sheet itself so the handler can dismiss or cancel it.
     */
    public interface OnClickListener {
        void onClick(BottomSheetDialog bottomSheetDialog);
    }

    /**
     * Holds an optional handler for one alarm sheet button; a null handler makes that button just
     * cancel the sheet.
     */
    public static class AlarmButton {
        private OnClickListener onClickListener;

        public AlarmButton(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public OnClickListener getOnClickListener() {
            return onClickListener;
        }
    }

    /**
     * Shows the alarm permission sheet with two buttons. A button with a handler runs it and
     * records which button was used in IS_ALARM_SETTING; one without a handler cancels the sheet.
     * On cancel, an analytics event chosen by IS_ALARM_SETTING is sent and a date from
     * getAlarmClick goes to the hosting BaseActivity, so context must be a BaseActivity.
     */
    public static void bottomAlarmAlert(final Context context, final String title, final AlarmButton btn1, final AlarmButton btn2) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.AppBottomAlarmDialogTheme);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_bottom_alarm, null);
        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a button with a handler changes the flag; with a null handler the sheet is
                // cancelled and the flag keeps its earlier value.
                if (btn1.getOnClickListener() != null) {
                    btn1.getOnClickListener().onClick(bottomSheetDialog);
                    IS_ALARM_SETTING = true;
                } else {
                    bottomSheetDialog.cancel();
                }
            }
        });

        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btn2.getOnClickListener() != null) {
                    btn2.getOnClickListener().onClick(bottomSheetDialog);
                    IS_ALARM_SETTING = false;
                } else {
                    bottomSheetDialog.cancel();
                }
            }
        });

        bottomSheetDialog.setContentView(view);
        // requireNonNull throws at once if the dialog has no window; the transparent background
        // lets the inflated layout's own background show.
        Objects.requireNonNull(bottomSheetDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Unlike the list sheets, an outside tap cancels this one, which also runs the cancel
        // listener below.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // onCancel runs only when the sheet is cancelled, whether by outside tap, back key, a
        // null-handler button or a handler calling cancel(); a plain dismiss() from a handler
        // skips the analytics event and the setAlarmSetting call.
        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Both branches then cast context to BaseActivity and pass the date 31 days ahead
                // to setAlarmSetting, whichever button was used.
                if (IS_ALARM_SETTING) {
                    //alert/notice - 허용 | 해제
                    TrackerHelper.getInstance().nativeSend((Activity) context, "알림", "네!", "C");
                    //메인에서 설정하는 게 아니라 팝업의 버튼에서 설정되므로, 메인 클래스 한 번 태워서 설정
                } else {
                    //alert/notice - 종료
                    TrackerHelper.getInstance().nativeSend((Activity) context, "알림", "나중에_받기", "C");
                }
                ((BaseActivity) context).setAlarmSetting(getAlarmClick());
            }
        });
        try {
            bottomSheetDialog.show();
        } catch (Exception ignore) {
            //Exception 발생 시, 강제 종료 방어
        }
    }
    /**
     * Returns the date 31 days after the current moment as eight digits, year then month then day;
     * Calendar.add rolls the month and year over as needed.
     */
    public static String getAlarmClick(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE,+31);
        return  new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(cal.getTime());
    }

    /**
     * Dialog style shared by the date and time pickers, the same one alert uses.
     */
    @StyleRes
    private static int getTheme() {
        return R.style.AppTheme_Dialog;
    }
}
