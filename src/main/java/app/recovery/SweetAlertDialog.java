package app.recovery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callerel.applock.R;

/**
 * A custom Dialog with a title, body, icon, up to two buttons and an optional extra view. Each
 * setter stores its value and, once onCreate has found the views, applies it at once. onCreate
 * applies the stored values, so setters work before or after the dialog is first shown. Clicks on
 * the two buttons go to the ActionListener held in listener.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public View customView;
    public String title = "Title";
    public String body = "Body";
    /**
     * A null text hides that button when onCreate runs; any text set makes it visible.
     */
    public String confirmText = null;
    public String cancelText = null;
    public TextView titleText;
    public TextView contentText;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView warningImage;
    public LinearLayout textContainer;
    public View background;
    /**
     * Default icon and background resources. backgroundColor holds a colour resource id, not a
     * colour value; onCreate resolves it with getColor.
     */
    public int iconRes = R.drawable.dialog_icon_information;
    public int backgroundColor = R.color.colorPrimary;
    public ActionListener listener;

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog setBody(String body) {
        this.body = body;

        if (contentText != null) {
            contentText.setText(body);
        }

        return this;
    }

    public SweetAlertDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;

        if (cancelButton != null) {
            cancelButton.setText(cancelText);
            // Setting the text after onCreate also makes the button visible.
            cancelButton.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public SweetAlertDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;

        if (confirmButton != null) {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public SweetAlertDialog setTitle(String title) {
        this.title = title;

        if (titleText != null) {
            titleText.setText(this.title);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are routed, and with no listener a click does nothing. The
        // dialog is not dismissed here, so the listener has to close it itself.
        switch (v.getId()) {
            case R.id.cancel_button:
                if (listener != null)
                    listener.onCancel();
                break;
            case R.id.confirm_button:
                if (listener != null)
                    listener.onConfirm();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes before super.onCreate
        // and the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_dialog);
        warningImage = (ImageView) findViewById(R.id.warning_image);
        textContainer = (LinearLayout) findViewById(R.id.text_container);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        background = findViewById(R.id.dialog_background);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A button with no stored text stays hidden; otherwise its setter fills in the text and
        // shows it.
        if (cancelText == null)
            cancelButton.setVisibility(View.GONE);
        else
            setCancelText(cancelText);

        if (confirmText == null)
            confirmButton.setVisibility(View.GONE);
        else
            setConfirmText(confirmText);

        // Re-running the setters now that the views exist applies values stored before the dialog
        // was shown.
        setTitle(title);
        setBody(body);
        setIcon(iconRes);

        if (background != null) {
            background.setBackgroundColor(getContext().getResources().getColor(backgroundColor));
        }

        setCustomView(customView);
    }

    public SweetAlertDialog setIcon(int drawableRes) {
        iconRes = drawableRes;

        if (warningImage != null) {
            warningImage.setImageResource(iconRes);
        }

        return this;
    }

    /**
     * Before onCreate, the view is only stored. After onCreate, each call adds its view to
     * textContainer without removing one added earlier.
     */
    public SweetAlertDialog setCustomView(View view) {
        customView = view;

        if (textContainer != null && view != null) {
            textContainer.addView(view);
        }

        return this;
    }

    /**
     * Receives the button clicks that onClick routes by view id.
     */
    public interface ActionListener {

        void onConfirm();

        void onCancel();
    }
}
