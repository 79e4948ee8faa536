/*
 * Runs a round of up to three paid-offer dialogs, each built from an indexed layout and asset
 * images, and steps through the round one dialog at a time. showCustomActionBilling sets the round
 * size in times and resets imgIndex, then posts showDialog on the main-thread handler. Each
 * cancel, payment result or already-paid skip lowers times, raises imgIndex and, while times stays
 * positive, posts the next showDialog after a delay. A successful payment is stored in
 * SharedPreferences under its index, so later rounds skip that index. The static counters and the
 * single dialog are shared by every instance and callback.
 */
package com.cyraren.billing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyraren.migu.util.LogUtil;
import com.cyraren.migu.util.MiguAgent;
import com.cyraren.migu.util.ToastUtils;
import com.migu.sdk.api.MiguSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DialogAgent {

    /**
     * Created by init, or by getDialogAgentInstance if init has not run; the static show entry
     * points use this shared object.
     */
    private static  DialogAgent instance = null;
    /**
     * Fractions of the screen size applied to the dialog window, so a 1080x1920 screen gives a
     * window of 1026x1824.
     */
    private static float WidthRatio = 0.95f;
    private static float HeightRatio = 0.95f;
    private Context context = null;
    private Activity activity = null;
    private static Dialog dialog = null;
    /**
     * Checked by showCustomActionBilling; until it is true, that method keeps retrying instead of
     * showing.
     */
    private boolean initFinished = false;
    private boolean showSmallFont = true;
    /**
     * Measured only when the constructor gets an Activity; if it stays null, showDialog leaves the
     * window at its default size.
     */
    private Point scrSize = null;
    /**
     * Shared by showDialog, the click listeners and payCallback: it selects the asset folder, the
     * layout, the price and the stored paid flag.
     */
    private static int imgIndex = 0;
    /**
     * Dialogs still to show in the current round; each handled dialog decrements it and the chain
     * stops once it reaches 0.
     */
    private static int times = 1;
    /**
     * Indexed by imgIndex when paying; its length also caps times, so one round never needs more
     * than three entries.
     */
    private static int prices[] = {1000, 800, 800};

    private BitmapDrawable imgBg;
    private BitmapDrawable imgYes;
    private BitmapDrawable imgNo;

    /**
     * Bound to the main looper, so every delayed show runs on the UI thread.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());

    private DialogAgent() {
    }

    private DialogAgent(Context context, boolean showSmallFont) {
        // Only the application context is kept; the Activity needed to host a Dialog is supplied
        // later at show time.
        this.context = context.getApplicationContext();
        this.showSmallFont = showSmallFont;
        if (context instanceof Activity) {
            scrSize = new Point();
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();
            d.getSize(scrSize);
        }
    }

    /**
     * Only the first call builds the instance, so a later call with a different showSmallFont has
     * no effect.
     */
    public static void init(Context context, boolean showSmallFont) {
        if (instance == null) {
            synchronized (DialogAgent.class) {
                if (instance == null) {
                    instance = new DialogAgent(context, showSmallFont);
                    instance.initFinished = true;
                }
            }
        }
    }

    /**
     * Starts a new round of count dialogs (1 if count is not positive, at most one per price),
     * beginning at image index 0.
     */
    public static void showCustomActionBilling(Activity activity, int count){
        Log.d("Tag","[showCustomActionBilling]");
        if(count>0) {
            // For example, count 5 gives min(5, 3) = 3 dialogs, and count 0 takes the else branch
            // and gives 1.
            times = Math.min(count, prices.length);
        }else{
            times = 1;
        }
        imgIndex = 0;
        showCustomActionBilling(activity);
    }

    public static void showCustomActionBilling(final Activity activity) {
        Log.d("Tag", "[showCustomActionBilling]");
        // The first dialog of a round appears two seconds after this call.
        if ((instance != null) && instance.initFinished) {
            Log.d("Tag", "[showCustomActionBilling] start..");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    instance.showDialog(activity);
                }
            }, 2000);
        } else {
            Log.d("Tag", "[showCustomActionBilling] init not finish..");
            // Re-posts itself every second, with no limit, until init has set up the instance.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCustomActionBilling(activity);
                }
            }, 1000);
        }
    }

    // 从assets目录中读取图片资源
    private BitmapDrawable getImageFromAssetsFile(Context context, String fileName)
    {
        // If the asset cannot be opened, image stays null and the returned drawable holds no
        // bitmap.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return new BitmapDrawable(context.getResources(), image);
    }

    /**
     * Handles the result of a payment started from the OK button: result 1 records the purchase,
     * and results 1, 2 and 3 each show a toast.
     */
    private MiguSdk.IPayCallback payCallback = new MiguSdk.IPayCallback() {
        @Override
        public void onResult(int result, String[] itemIds, Object obj) {
            switch (result){
                case 1:
                    // Runs before imgIndex is incremented below, so the paid flag is stored under
                    // the index of the dialog that was just paid.
                    saveBillingResult();
                    ToastUtils.showToast(context, "支付成功！");
                    break;
                case 2:
                    ToastUtils.showToast(context, "支付失败！");
                    break;
                case 3:
                    ToastUtils.showToast(context, "取消支付！");
                    break;
                default:
                    break;
            }
            String msg = (obj == null)?"":obj.toString();
            // Only the first item id is logged and forwarded.
            LogUtil.LogDebug("Tag","[" + itemIds[0] + "] result:" + result + " msg:" + msg);
            MiguAgent.onBillingFinish(itemIds[0], result, msg);
            times--;
            imgIndex++;
            // A payment result waits two seconds before the next dialog; cancel and skip wait
            // five.
            if(times>0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(instance!=null) {
                            instance.showDialog(activity);
                        }
                    }
                }, 2000);
            }
        }
    };

    private void showDialog(final Activity activity) {
        Log.d("Tag", "showDialog");
        this.activity = activity;
        // A purchase already recorded for this index sends control to the else branch, which skips
        // the dialog but still moves the round on.
        if ((context != null) && !loadBillingResult()) {

            // Only one dialog is kept in the static field, so an earlier one is closed before it
            // is replaced.
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }

            String smallFont = showSmallFont ? "1" : "0";
            // For example, imgIndex 1 with small font gives the folder "billing/11/" holding
            // bg.png, yes.png and no.png.
            String resDir = "billing/" + imgIndex + smallFont + File.separator;
            imgBg = getImageFromAssetsFile(context, resDir + "bg.png");
            imgYes = getImageFromAssetsFile(context, resDir + "yes.png");
            imgNo = getImageFromAssetsFile(context, resDir + "no.png");

            LayoutInflater inflater = LayoutInflater.from(context);
            String resName = "billing_dialog" + imgIndex;
            // Resources are looked up by name at run time, so the package must contain the layout
            // billing_dialog0, 1 and 2, the ids background, btn_cancel and btn_ok, and the style
            // gc_dialog.
            int resID = context.getResources().getIdentifier(resName, "layout", context.getPackageName());
            RelativeLayout view = (RelativeLayout) inflater.inflate(resID, null);

            resName = "background";
            resID = context.getResources().getIdentifier(resName, "id", context.getPackageName());
            View background = view.findViewById(resID);
            background.setBackgroundDrawable(imgBg);

            resName = "btn_cancel";
            resID = context.getResources().getIdentifier(resName, "id", context.getPackageName());
            ImageView btnNo = view.findViewById(resID);
            btnNo.setImageDrawable(imgNo);
            View.OnClickListener onCancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling uses up this dialog's place in the round just as a payment result
                    // does.
                    times--;
                    imgIndex++;
                    if(times>0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(DialogAgent.this.activity);
                            }
                        }, 5000);
                    }

                    dialog.dismiss();
                }
            };
            btnNo.setOnClickListener(onCancelListener);

            resName = "btn_ok";
            resID = context.getResources().getIdentifier(resName, "id", context.getPackageName());
            ImageView btnYes = view.findViewById(resID);
            btnYes.setImageDrawable(imgYes);
            View.OnClickListener onYesListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The price is read when the button is clicked, using the imgIndex of the
                    // dialog on screen; the round advances only when payCallback fires.
                    MiguAgent.pay(context, prices[imgIndex], payCallback);
                    dialog.dismiss();
                }
            };
            btnYes.setOnClickListener(onYesListener);

            resName = "gc_dialog";
            resID = context.getResources().getIdentifier(resName, "style", context.getPackageName());
            // The Dialog is built on the Activity because it needs an Activity window, while
            // resources come from the application context.
            dialog = new Dialog(activity, resID);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            // With both cancel options off, the dialog closes only through its two buttons.
            dialog.setCancelable(false);

            if (scrSize != null) {
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.height = (int) (scrSize.y * HeightRatio);
                lp.width = (int) (scrSize.x * WidthRatio);
                dialogWindow.setAttributes(lp);
            }
            dialog.show();
        }else{
            // With a null context nothing happens here, so the round stops.
            if ((context != null) ) {
                times--;
                imgIndex++;
                if (times > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(DialogAgent.this.activity);
                        }
                    }, 5000);
                }
            }
        }
    }

    private boolean saveBillingResult() {
        Log.d("Tag","[saveBillingResult] bi=" + imgIndex);
        String sharedName = context.getPackageName();
        // The preferences file is named after the package, and each key is a dialog index such as
        // "0".
        SharedPreferences settings = context.getSharedPreferences(sharedName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String bi = String.valueOf(imgIndex);
        editor.putBoolean(bi, true);
        return editor.commit();
    }

    private boolean loadBillingResult() {
        Log.d("Tag","[loadBillingResult] bi=" + imgIndex);
        String sharedName = context.getPackageName();
        SharedPreferences settings = context.getSharedPreferences(sharedName, Activity.MODE_PRIVATE);
        String bi = String.valueOf(imgIndex);
        // Returns false for any index that has never been paid.
        return settings.getBoolean(bi, false);
    }

    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The instance built here has no context, so showDialog does nothing with it.
     */
    public static DialogAgent getDialogAgentInstance() {
        if (instance == null) {
            synchronized (DialogAgent.class) {
                instance = new DialogAgent();
                instance.initFinished = true;
            }
        }
        return instance;
    }
}
