/*
 * A compound input field with a label, optional icon, clear button, password toggle, image captcha
 * and SMS code button, configured from XML attributes. The constructor inflates the layout, reads
 * the styleable attributes, applies the input type through setEditType and then the visual style
 * from editStyle. InputWatcher keeps inputText in step with the field, shows or hides the clear
 * icon and trims input that goes over the per-type length limit. ClickHandler routes clicks from
 * the four child views, and verification taps are passed on to listeners set by the host screen.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.mz.mi.R;
import com.mz.mi.data.entity.EEditType;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.view.progress.ResendCodeTimer;

/**
 * 公共的输入控件
 */
public class CommonEditView extends LinearLayout {

    private Context context;

    private TextView nameText;
    private ImageView commonIcon;
    private EditText editView;
    private ImageView clearIcon;
    private ImageView showPsdIcon;
    private ImageView verifyImage;
    private TextView verifyText;

    /**
     * The text as read after the latest change. It is null until the first edit, which is why
     * ClickHandler checks it before use.
     */
    private String inputText;

    private String hint = "";
    private String label = "";
    /**
     * 0 hides the underline, 1 is a transparent style without the label, 2 is an icon style that
     * also enables the password toggle; any other value keeps the layout defaults.
     */
    private int editStyle;
    private EEditType editType;

    /**
     * The timer from the last startCountdown call; resetCountdown cancels it.
     */
    private ResendCodeTimer countDownTimer;

    public CommonEditView(Context context) {
        // Passes null attrs, so every styled attribute falls back to the defaults given in the
        // reads below.
        this(context, null);
    }

    public CommonEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Fills the parent; the same params are applied to the inflated child.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        View inflate = View.inflate(context, R.layout.common_editview_layout, null);
        inflate.setLayoutParams(lp);
        addView(inflate);

        nameText = (TextView) inflate.findViewById(R.id.name_tv);
        commonIcon = (ImageView) inflate.findViewById(R.id.iv_common_icon);
        editView = (EditText) inflate.findViewById(R.id.edit_view);
        editView.addTextChangedListener(new InputWatcher());

        showPsdIcon = (ImageView) inflate.findViewById(R.id.iv_show_psd);
        // Each child gets its own ClickHandler, but every instance dispatches by view id, so one
        // class serves all four.
        showPsdIcon.setOnClickListener(new ClickHandler());

        clearIcon = (ImageView) inflate.findViewById(R.id.clear_image);
        clearIcon.setOnClickListener(new ClickHandler());

        verifyImage = (ImageView) inflate.findViewById(R.id.image_verify);
        verifyImage.setOnClickListener(new ClickHandler());
        verifyText = (TextView) inflate.findViewById(R.id.tv_verify);
        verifyText.setOnClickListener(new ClickHandler());

        View linearLayout = (View) inflate.findViewById(R.id.underline);

        /**
         * 设置资源
         */
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditView);

        // TypedArray.getString returns null when the attribute is absent, replacing the "" initial
        // values.
        hint = typeArray.getString(R.styleable.CommonEditView_editHint);
        label = typeArray.getString(R.styleable.CommonEditView_nameText);
        editStyle = typeArray.getInt(R.styleable.CommonEditView_editStyle, 0);
        int labelColor = typeArray.getColor(R.styleable.CommonEditView_nameColor, context.getResources().getColor(R.color.black_text));
        int hintColor = typeArray.getColor(R.styleable.CommonEditView_hintColor, context.getResources().getColor(R.color.gray_hint));

        int editColor = typeArray.getColor(R.styleable.CommonEditView_editColor, context.getResources().getColor(R.color.white));
        int imageRes = typeArray.getResourceId(R.styleable.CommonEditView_icon, 0);
        // Defaults to 1 and is mapped by EEditType.valueOf(int), whose mapping lives in that enum.
        int type = typeArray.getInt(R.styleable.CommonEditView_editType, 1);
        editType = EEditType.valueOf(type);

        nameText.setText(label);
        nameText.setTextColor(labelColor);
        editView.setHint(hint);
        editView.setHintTextColor(hintColor);
        editView.setTextColor(editColor);

        // Must run after editStyle is read above, because PASSWORD shows the toggle icon only when
        // editStyle is 2.
        setEditType(editType);

        // Recycled only after the last read; imageRes was already copied into a local for the
        // switch below.
        typeArray.recycle();

        switch (editStyle){
            case 0:
                linearLayout.setVisibility(GONE);
                break;
            case 1:
                nameText.setVisibility(GONE);
                inflate.setBackgroundResource(android.R.color.transparent);
                clearIcon.setBackgroundResource(R.drawable.clear_white);
                break;
            case 2:
                nameText.setVisibility(GONE);
                commonIcon.setVisibility(VISIBLE);
                commonIcon.setBackgroundResource(imageRes);
                verifyText.setTextColor(context.getResources().getColor(R.color.blue_light));
                linearLayout.setBackgroundResource(R.color.gray_hint);
                break;
        }
    }

    /**
     * 设置数据
     **/
    public void setEditText(String string) {
        editView.setText(string);
    }

    public void setEditEnabled(boolean b) {
        editView.setEnabled(b);
    }

    public void setClearVisibility(int visibility) {
        clearIcon.setVisibility(visibility);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        editView.setOnFocusChangeListener(listener);
    }

    /***
     * 获取数据
     */
    public String getEditText() {
        return editView.getText().toString();
    }

    /**
     * 设置输入类型
     */
    private void setEditType(EEditType type) {
        editType = type;

        switch (editType) {
            case NORMAL:
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PHONE:
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PASSWORD:
                // Starts masked; later show/hide toggling switches transformation methods instead
                // of changing the input type.
                editView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                if(editStyle == 2) {
                    showPsdIcon.setVisibility(VISIBLE);
                }

                break;
            case SMS_VERIFY_CODE:
                verifyText.setVisibility(VISIBLE);
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case IMAGE_VERIFY_CODE:
                verifyImage.setVisibility(VISIBLE);
                editView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void loadVerifyImage(){
        // ImageLoader2 loads the captcha into verifyImage; the host calls this again to refresh
        // it, for example from its ImageVerifyListener.
        ImageLoader2.loadCaptcha(context, verifyImage);
    }

    /**
     * 获取验证码倒计时
     */
    public void startCountdown() {
        // The text turns gray while counting down, and onReady sets it back to the normal blue.
        verifyText.setTextColor(Color.parseColor("#999999"));

        // 每秒倒计时
        countDownTimer = AppUtils.startCountdown(60 * 1000, 1 * 1000, verifyText, new ResendCodeTimer.ResendListener() {
            @Override
            public void onReady() {
                // 恢复文本颜色
                verifyText.setTextColor(context.getResources().getColor(R.color.blue_light));
            }
        });
    }

    /**
     * 重置获取验证码
     */
    public void resetCountdown(){
        // The timer is null when startCountdown was never called.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        verifyText.setText("获取验证码");
        verifyText.setTextColor(context.getResources().getColor(R.color.blue_light));
        // Makes the prompt tappable again whatever state the countdown left it in.
        verifyText.setClickable(true);
    }



    class InputWatcher implements TextWatcher {

        public InputWatcher() {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            inputText = editView.getText().toString();

            // The clear icon is visible exactly when the field is non-empty.
            if (TextUtils.isEmpty(inputText)) {
                clearIcon.setVisibility(GONE);
            } else {
                clearIcon.setVisibility(VISIBLE);
            }

            // 按输入类型限制长度
            switch (editType){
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
                    setMaxLength(10);
                    break;
            }

        }
    }

    class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.clear_image:
                    // Setting "" also fires afterTextChanged, which hides the clear icon, so the
                    // explicit hide repeats that.
                    editView.setText("");
                    clearIcon.setVisibility(GONE);
                    break;
                case R.id.iv_show_psd:
                    // The tag "show" means the text is currently visible. Any other value,
                    // including the initial null tag, counts as hidden, so the first tap reveals
                    // the text.
                    if("show".equals(showPsdIcon.getTag())){
                        showPsdIcon.setImageResource(R.drawable.icon_password_unseen);
                        editView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        showPsdIcon.setTag("hide");
                    }else{
                        showPsdIcon.setImageResource(R.drawable.icon_password_seeing);
                        editView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        showPsdIcon.setTag("show");
                    }

                    // Puts the cursor at the end of the last recorded text after switching the
                    // transformation.
                    if (inputText != null) {
                        editView.setSelection(inputText.length());
                    }
                    break;
                case R.id.image_verify:
                    if(imageVerifyListener != null){
                        imageVerifyListener.onClick();
                    }
                    break;
                case R.id.tv_verify:
                    if(btnVerifyListener != null){
                        btnVerifyListener.onClick();
                    }
                    break;
            }
        }
    }

    /**
     * 设置密码是否隐藏
     */
    public void setPasswordHidden(boolean hide){

        // Keeps the tag in step with the icon, so the next tap on the toggle goes the opposite
        // way.
        if(hide){
            showPsdIcon.setTag("hide");
            showPsdIcon.setImageResource(R.drawable.icon_password_unseen);
            editView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            showPsdIcon.setTag("show");
            showPsdIcon.setImageResource(R.drawable.icon_password_seeing);
            editView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * 限制输入长度
     */
    private void setMaxLength(int length) {
        // Drops only the last character per pass. For example, pasting 15 digits into PHONE sets
        // 14, and that setText fires afterTextChanged again, trimming one more character each time
        // until 11 remain. setSelection reads inputText after the nested calls have updated it to
        // the trimmed text, so the index stays in range.
        if(inputText.length() > length){
            editView.setText(inputText.substring(0, inputText.length() - 1));
            editView.setSelection(inputText.length());
        }
    }

    // 设置获取验证码控件
    public void setImageVerifyListener(ImageVerifyListener imageVerifyListener) {
        // Called when the captcha image is tapped.
        this.imageVerifyListener = imageVerifyListener;
    }

    /**
     * The colour holds until startCountdown, onReady or resetCountdown sets another one.
     */
    public void setSMSColor(int color){
        verifyText.setTextColor(color);
    }

    private ImageVerifyListener imageVerifyListener;

    public interface ImageVerifyListener{
        void onClick();
    }

    // 设置获取验证码回调
    private VerifyClickListener btnVerifyListener;

    /**
     * Called when the SMS text is tapped. startCountdown is not started here, so the host decides
     * when to run it.
     */
    public void setBtnVerifyListener(VerifyClickListener btnVerifyListener) {
        this.btnVerifyListener = btnVerifyListener;
    }

    /**
     * Text changes made through the returned EditText still pass through InputWatcher.
     */
    public EditText getEditView() {
        return editView;
    }

    public interface VerifyClickListener{
        void onClick();
    }
}
