/*
 * Shows a first-launch guide of four tap-through image pages, followed by a privacy-terms page
 * with an agreement checkbox and button. A boolean in the "guide" shared preferences, true by
 * default, decides whether the guide runs. Agreeing writes it false, so later launches go straight
 * to MainActivity. Each page tap hides the current page and reveals the next, picking Chinese or
 * English artwork via isZh.
 */
package com.tormeVel.easymeasure.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormeVel.easymeasure.R;
import com.tormeVel.easymeasure.main.MainActivity;
import com.tormeVel.easymeasure.utils.ActivityUtils;
import com.tormeVel.easymeasure.utils.ToastUtils;

import java.util.Locale;

public class GuideActivity extends AppCompatActivity {

    @BindView(R.id.guide_one)
    LinearLayout guideOne;
    @BindView(R.id.guide_two)
    LinearLayout guideTwo;
    @BindView(R.id.guide_three)
    LinearLayout guideThree;
    @BindView(R.id.guide_four)
    LinearLayout guideFour;
    @BindView(R.id.web_info)
    WebView webInfo;
    @BindView(R.id.guide_five)
    LinearLayout guideFive;
    @BindView(R.id.checkbox_1)
    CheckBox checkbox1;

    /**
     * Terms page shown in webInfo on the last page when the locale is Chinese; EN_URL is used
     * otherwise.
     */
    String ZH_URL="http://www.vendor.example/app/privacy-terms-cn.html";
    String EN_URL="http://www.vendor.example/app/privacy-terms.html";

    /**
     * Used both as the preferences file name and as the key of the guide flag inside it.
     */
    public static String GUIDE = "guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the flag is false, the activity hands off to MainActivity and returns before any
        // layout is set, so none of the bound views exist on that path.
        if (!getSharedPreferences(GUIDE, Context.MODE_PRIVATE).getBoolean(GUIDE, true)) {
            ActivityUtils.toAndFinish(this, MainActivity.class, this);
            return;
        }
        setContentView(R.layout.activity_guide);
        // Fills the annotated view fields; they stay null until this runs.
        ButterKnife.bind(this);

        //判断语言
        if(isZh(this))
        {
            guideOne.setBackgroundResource(R.drawable.guide_1);
        }
        else {
            guideOne.setBackgroundResource(R.drawable.guide_english_1);
        }
    }
    /**
     * Compares only the language part of the current configuration locale, so zh_CN and zh_TW both
     * count as Chinese and en_US does not.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * Every listed view routes here; the page ids each advance the guide one step, while
     * checkbox_1 and linear_main taps are accepted but do nothing.
     */
    @OnClick({R.id.guide_one, R.id.guide_two, R.id.guide_three, R.id.guide_four, R.id.checkbox_1, R.id.btn_agree,R.id.linear_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guide_one:
                guideOne.setVisibility(View.GONE);
                guideTwo.setVisibility(View.VISIBLE);
                //判断语言
                if(isZh(this))
                {
                    guideTwo.setBackgroundResource(R.drawable.guide_2);
                }
                else {
                    guideTwo.setBackgroundResource(R.drawable.guide_english_2);
                }
                break;
            case R.id.guide_two:
                guideTwo.setVisibility(View.GONE);
                guideThree.setVisibility(View.VISIBLE);
                //判断语言
                if(isZh(this))
                {
                    guideThree.setBackgroundResource(R.drawable.guide_3);
                }
                else {
                    guideThree.setBackgroundResource(R.drawable.guide_english_3);
                }
                break;
            case R.id.guide_three:
                guideThree.setVisibility(View.GONE);
                guideFour.setVisibility(View.VISIBLE);
                //判断语言
                if(isZh(this))
                {
                    guideFour.setBackgroundResource(R.drawable.guide_4);
                }
                else {
                    guideFour.setBackgroundResource(R.drawable.guide_english_4);
                }
                break;
            case R.id.guide_four:
                guideFour.setVisibility(View.GONE);
                // The fifth page has no tap handler of its own; it is left only through btn_agree.
                guideFive.setVisibility(View.VISIBLE);

                //判断语言
                if(isZh(this))
                {
                    webInfo.loadUrl(ZH_URL);
                }
                else
                {
                    webInfo.loadUrl(EN_URL);
                }

                break;
            // The checkbox keeps its own state, also over a rotation; the agree button reads it.
            case R.id.checkbox_1:
                break;
            case R.id.btn_agree:
                // Agreement counts only when the box is ticked at the moment the button is
                // pressed.
                if (checkbox1.isChecked()) {
                    SharedPreferences sp = getSharedPreferences(GUIDE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(GUIDE, false);
                    // commit writes synchronously, so the flag is stored before the activity
                    // leaves and the next onCreate skips the guide.
                    editor.commit();
                    ActivityUtils.toAndFinish(GuideActivity.this, MainActivity.class, GuideActivity.this);
                } else {
                   // Without the tick the user stays on the terms page and is shown the is_agree
                   // message.
                   ToastUtils.showLong(this ,R.string.is_agree);
                }
                break;
            case R.id.linear_main:

                break;
            default:
                break;
        }
    }
}
