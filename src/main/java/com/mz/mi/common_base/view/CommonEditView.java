/*
 * Builds a labelled input row from attributes, inflating a shared layout and setting the label,
 * hint, colours, input type and style-specific tweaks. One text watcher keeps the clear button and
 * the per-type length cap in step with the text, then forwards each change to an optional
 * TextWatcherListener. One click handler routes taps on the clear button, the image code, the SMS
 * button and the password toggle. Because currentText and the toggle's "show"/"hide" tag hold
 * state shared between the watcher, the click handler and togglePasswordVisibility, changes to any
 * of them must keep the others in sync.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.api.Apis;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ImageLoadUtils;
import com.mz.mi.common_base.model.type.EEditType;

public class CommonEditView extends LinearLayout {

    private String hint = "";
    private String nameText = "";
    private TextView nameTv;
    private EditText editView;
    private ImageView iconView;
    /**
     * Style from the editStyle attribute. Values 0, 1 and 2 get layout tweaks in the constructor,
     * and any other value keeps the inflated layout as it is. 2 is also the only style in which a
     * password field shows its visibility toggle.
     */
    private int editStyle;
    private Context context;
    private ImageView clearImage;
    private ImageView verifyImage;
    private TextView smsVerifyText;
    private boolean showDeliver;
    private View deliverLine;

    /**
     * Read by afterTextChanged on every edit to choose the length cap, so it must be set before
     * the first text change.
     */
    private EEditType editType;
    private ImageView passwordToggle;
    /**
     * Text copied in afterTextChanged. It stays null until the first edit, which is why the toggle
     * click checks for null before using its length.
     */
    private String currentText;

    private ImageVerifyListener imageVerifyListener;
    private BtnVerifyListener btnVerifyListener;
    /**
     * Holds the timer returned by the most recent startCountDown call.
     */
    private VerifyCodeTimer countDownTimer;
    private TextWatcherListener textWatcherListener;

    public CommonEditView(Context context) {
        this(context, null);
    }

    public CommonEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The same match-parent params are applied to this view and to the inflated child, so the
        // row fills whatever space its parent gives it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        View view = View.inflate(context, R.layout.common_editview_layout, null);
        view.setLayoutParams(layoutParams);
        this.addView(view);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        iconView = (ImageView) view.findViewById(R.id.iv_common_icon);
        editView = (EditText) view.findViewById(R.id.edit_view);
        editView.addTextChangedListener(new EditTextWatcher());
        passwordToggle = (ImageView) view.findViewById(R.id.iv_show_psd);
        // A separate ClickHandler is created for each view, but each one dispatches on the tapped
        // view's id, so any instance handles any of the four views.
        passwordToggle.setOnClickListener(new ClickHandler());
        clearImage = (ImageView) view.findViewById(R.id.clear_image);
        clearImage.setOnClickListener(new ClickHandler());
        verifyImage = (ImageView) view.findViewById(R.id.image_verify);
        verifyImage.setOnClickListener(new ClickHandler());
        smsVerifyText = (TextView) view.findViewById(R.id.tv_verify);
        smsVerifyText.setOnClickListener(new ClickHandler());
        View line = view.findViewById(R.id.underline);
        deliverLine = view.findViewById(R.id.deliver_line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditView);

        hint = typedArray.getString(R.styleable.CommonEditView_editHint);
        nameText = typedArray.getString(R.styleable.CommonEditView_nameText);
        editStyle = typedArray.getInt(R.styleable.CommonEditView_editStyle, 0);
        showDeliver = typedArray.getBoolean(R.styleable.CommonEditView_showDeliver, false);
        // Colours not given as attributes fall back to app colours fetched through ContextHolder.
        int nameColorNum = typedArray.getColor(R.styleable.CommonEditView_nameColor, ContextHolder.getColor(R.color.black2));
        int hintColorNum = typedArray.getColor(R.styleable.CommonEditView_hintColor, ContextHolder.getColor(R.color.gray3));
        int editColorNum = typedArray.getColor(R.styleable.CommonEditView_editColor, ContextHolder.getColor(R.color.white));
        int iconNum = typedArray.getResourceId(R.styleable.CommonEditView_icon, 0);
        // Defaults to 1 when the attribute is absent. EEditType.valueOf turns the raw number into
        // the type used by setEditType and the watcher.
        int editTypeNum = typedArray.getInt(R.styleable.CommonEditView_editType, 1);
        editType = EEditType.valueOf(editTypeNum);

        nameTv.setText(nameText);
        nameTv.setTextColor(nameColorNum);
        editView.setHint(hint);
        editView.setHintTextColor(hintColorNum);
        editView.setTextColor(editColorNum);
        // Must come after editStyle is read, because the PASSWORD branch checks editStyle == 2 to
        // decide whether to show the toggle.
        setEditType(editType);
        typedArray.recycle();

        // Style 0 hides the underline. Style 1 drops the label and background and uses the white
        // clear icon. Style 2 swaps the label for the icon attribute and recolours the SMS button
        // and underline.
        switch (editStyle) {
            case 0:
                line.setVisibility(GONE);
                break;
            case 1:
                nameTv.setVisibility(GONE);
                view.setBackgroundResource(android.R.color.transparent);
                clearImage.setBackgroundResource(R.drawable.clear_white);
                break;
            case 2:
                nameTv.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);
                // iconNum is 0 when no icon attribute was given.
                iconView.setBackgroundResource(iconNum);
                smsVerifyText.setTextColor(ContextHolder.getColor(R.color.blue2));
                line.setBackgroundResource(R.color.gray3);
                break;
        }
        // showDeliver defaults to false, so the divider stays hidden unless the attribute asks for
        // it.
        if (showDeliver) {
            deliverLine.setVisibility(VISIBLE);
        } else {
            deliverLine.setVisibility(GONE);
        }
    }

    /**
     * 设置显示的标题的文字
     */
    public void setNameTv(String text) {
        // Null or empty text is ignored, so the current label and the label/icon visibility are
        // left unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        nameTv.setText(text);
        nameTv.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
    }

    /**
     * 显示最左侧标题的图片
     */
    public void setIconVisible() {
        nameTv.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
    }

    /**
     * 显示标题文字
     */
    public void setLeftTVVisible() {
        nameTv.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
    }

    /**
     * Despite the name, this changes the hint, not the content.
     */
    public void setEditInput(String text) {
        editView.setHint(text);
    }

    /**
     * 在显示的地方显示文字
     */
    public void setEditText(String text) {
        // setText runs EditTextWatcher, so the clear button, the length cap and the
        // TextWatcherListener all react to text set from code.
        editView.setText(text);
    }

    /**
     * 编辑框的是否可以修改
     */
    public void setEditEnabled(boolean render) {
        editView.setEnabled(render);
    }

    /**
     * 设置清除按钮的可见性
     */
    public void setClearVisibility(int code) {
        // Takes a View visibility constant. The watcher overwrites it on the next text change,
        // based on whether the text is empty.
        clearImage.setVisibility(code);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editView.setOnFocusChangeListener(listener);
    }

    /**
     * 获取输入框的文字
     */
    public String getEditText() {
        return editView.getText().toString();
    }


    /**
     * 设置输入类型
     */
    private void setEditType(EEditType type) {
        // Only turns controls on, never off. NORMAL and PHONE change the input type alone, and a
        // type matched by no case leaves the default input type.
        this.editType = type;
        switch (editType) {
            case NORMAL:
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PHONE:
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PASSWORD:
                editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                if (editStyle == 2) {
                    passwordToggle.setVisibility(VISIBLE);
                }
                break;
            case SMS_VERIFY_CODE:
                smsVerifyText.setVisibility(VISIBLE);
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case IMAGE_VERIFY_CODE:
                verifyImage.setVisibility(VISIBLE);
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void loadVerifyImage() {
        // Loads the image from the URL built by Apis.IMAGE_VERIFY_CODE with an empty argument
        // array into the image-code view.
        ImageLoadUtils.loadImage(context, verifyImage, Apis.IMAGE_VERIFY_CODE.getUrl(new Object[0]));
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // The SMS button shows black3 while counting and goes back to blue2 in onFinish. 60000 ms
        // with a 1000 ms tick gives 60 ticks.
        smsVerifyText.setTextColor(ContextHolder.getColor(R.color.black3));
        countDownTimer = AppInfoUtils.startCountdown(60000L, 1000L, smsVerifyText, new VerifyCodeTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                smsVerifyText.setTextColor(ContextHolder.getColor(R.color.blue2));
            }
        });
    }

    /**
     * 切换密码的可见性
     *
     * @param isShow 密码是否显示，true 隐藏 false 显示
     */
    public void togglePasswordVisibility(boolean isShow) {
        // true masks the text and tags the toggle "hide"; false shows plain text and tags it
        // "show". The tag is what the click handler reads to decide the next state. Unlike a tap,
        // this does not move the cursor.
        if (isShow) {
            passwordToggle.setTag("hide");
            passwordToggle.setImageResource(R.drawable.icon_password_unseen);   // 密码图标不显示
            editView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordToggle.setTag("show");
            passwordToggle.setImageResource(R.drawable.icon_password_seeing);       // 密码图标显示
            editView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public void setImageVerifyListener(ImageVerifyListener listener) {
        this.imageVerifyListener = listener;
    }

    public void setSMSColor(int color) {
        smsVerifyText.setTextColor(color);
    }

    public void setBtnVerifyListener(BtnVerifyListener listener) {
        this.btnVerifyListener = listener;
    }

    class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            currentText = editView.getText().toString();
            // The clear button is shown exactly when the text is non-empty.
            if (TextUtils.isEmpty(currentText)) {
                clearImage.setVisibility(GONE);
            } else {
                clearImage.setVisibility(VISIBLE);
            }
            // Caps are PHONE 11, PASSWORD 16, and 6 for both verify-code types. NORMAL has no
            // case, so it has no cap.
            switch (editType) {
                case PHONE:
                    setMaxLength(11);
                    break;
                case PASSWORD:
                    setMaxLength(16);
                    break;
                case SMS_VERIFY_CODE:
                    setMaxLength(6);
                    break;
                case IMAGE_VERIFY_CODE:
                    setMaxLength(6);
                    break;
            }

            // Runs after trimming. When trimming re-enters this watcher, the listener is also
            // called once for each nested pass.
            if (textWatcherListener != null) {
                textWatcherListener.onTextChange(editable);
            }
        }
    }

    /**
     * 设置输入框的最大长度，超出时去掉最后一个字符
     */
    private void setMaxLength(int maxLength) {
        // Removes only the last character, but the setText call re-enters afterTextChanged, which
        // calls this again. Pasting 13 digits into a PHONE field gives 12, then 11, then stops.
        if (currentText.length() > maxLength) {
            editView.setText(currentText.substring(0, currentText.length() - 1));
            // By this point the nested afterTextChanged has already updated currentText to the
            // trimmed text, so the cursor lands at its end.
            editView.setSelection(currentText.length());
        }
    }

    class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.clear_image) {
                // The watcher would also hide the clear button on empty text, so hiding it here
                // just makes that explicit.
                editView.setText("");
                clearImage.setVisibility(GONE);
            } else if (id == R.id.image_verify) {
                if (imageVerifyListener != null) {
                    imageVerifyListener.onClick();
                }
            } else if (id == R.id.tv_verify) {
                if (btnVerifyListener != null) {
                    btnVerifyListener.onClick();
                }
            } else if (id == R.id.iv_show_psd) {
                // The tag is null until togglePasswordVisibility or a first tap sets it. A null
                // tag takes the else branch, so the first tap on a masked field reveals the text.
                if ("show".equals(passwordToggle.getTag())) {
                    passwordToggle.setImageResource(R.drawable.icon_password_unseen);   // 密码图标不显示
                    editView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setTag("hide");
                } else {
                    passwordToggle.setImageResource(R.drawable.icon_password_seeing);       // 密码图标显示
                    editView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setTag("show");
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end. currentText is null before any edit, which gives position 0.
                editView.setSelection(currentText == null ? 0 : currentText.length());
            }
        }
    }


    /**
     * Notified when the image-code view is tapped. Nothing happens if no listener is set.
     */
    public interface ImageVerifyListener {
        void onClick();
    }

    /**
     * Gives callers the inner EditText for anything this class does not wrap. Changes made through
     * it still pass through EditTextWatcher.
     */
    public EditText getEditView() {
        return editView;
    }

    /**
     * Notified when the SMS button is tapped. Starting the countdown is left to the caller.
     */
    public interface BtnVerifyListener {
        void onClick();
    }

    public void setTextWatcherListener(TextWatcherListener listener) {
        this.textWatcherListener = listener;
    }

    /**
     * Receives the Editable after the clear-button update and the length cap have run.
     */
    public interface TextWatcherListener {
        void onTextChange(Editable s);
    }
}
