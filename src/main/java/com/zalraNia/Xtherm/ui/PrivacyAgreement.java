/*
 * Displays the privacy policy or the user terms as a PDF bundled in the app assets. The document
 * type comes from the intent extra showTab, and the language index comes from the preferences.
 * That index is applied to the app Resources before the layout inflates, using the same 0/1/2
 * scheme as the other settings screens. A page listener keeps the "page / total" counter current,
 * and the back arrow closes the screen.
 */
package com.zalraNia.Xtherm.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraNia.Xtherm.R;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.serenegiant.common.BaseActivity;

import java.util.Locale;

public class PrivacyAgreement extends BaseActivity implements View.OnClickListener {

    private WebView web;
    private ImageView title_back;
    private String pri = "http://policy.example/PrivacyAgreement.htm";
    private String reg = "http://policy.example/UserAgreement.htm";
    private TextView TvpageNum;
    /**
     * Chosen from the intent extra "showTab", which defaults to 0.
     */
    private int showTab = 0;//0 pri,1 agreement
    /**
     * Asset name; it is set only when showTab is 0 or 1 and language is 0, 1 or 2.
     */
    private String fileName;
    /**
     * 语言内容属性
     */
    private String myPhone;
    private int language;
    private Configuration configuration;
    private DisplayMetrics metrics;
    String locale_language;
    private SharedPreferences sharedPreferences;
    private TextView title_content;
    private TextView title_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language setup must finish before setContentView so the title strings and layout
        // resolve in the chosen locale.
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        /**
         * 语言内容
         */
        //获取应用当前的Locale
        configuration = getResources().getConfiguration();
        //获取屏幕参数：获取分辨率宽高、像素
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        //若是用户首次进入应用，无内储数据
        language = sharedPreferences.getInt("Language", -1);
        if (language != -1) {
            switch (language) {
                case 0:
                    sharedPreferences.edit().putInt("Language", 0).commit();
                    //设置语言
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    //设置方向
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language", 1).commit();
                    //设置语言
                    configuration.locale = Locale.ENGLISH;
                    //设置方向
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    //设置语言
                    Locale locale1 = new Locale("ru");
                    configuration.locale = locale1;
                    //设置方向
                    configuration.setLayoutDirection(locale1);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
            }
        } else {
            // On first run the preference is written from the phone's language, and the field
            // language takes it; any other phone language keeps -1.
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
            language = sharedPreferences.getInt("Language", language);
        }
        // Views are bound here, before the title text and page counter are set below.
        setContentView(R.layout.java_privacy_agreement);
        initView();
        showTab = getIntent().getIntExtra("showTab", 0);
        if (showTab == 0) {
            title_content.setText(R.string.privacypolicy);
            // For example, language 1 with showTab 0 loads privacypolicy_en.pdf.
            if(language==0)fileName="privacypolicy_zh.pdf";
            else if(language==1)fileName="privacypolicy_en.pdf";
            else if(language==2)fileName="privacypolicy_ru.pdf";
        } else if (showTab == 1) {
            title_content.setText(getResources().getString(R.string.userterms));
            // Russian (index 2) also loads xieyi_en.pdf, because no Russian terms file is listed.
            if(language==0)fileName="xieyi_zh.pdf";
            else if(language==1)fileName="xieyi_en.pdf";
            else if(language==2)fileName="xieyi_en.pdf";

        }
        PDFView pdfView = (PDFView) findViewById(R.id.pt_pdfview);
        // Loads the chosen asset starting at page 1 and reports page changes to the listener.
        pdfView.fromAsset(fileName)
                .defaultPage(1)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Shows the current page and the total, for example "3 / 10".
                        TvpageNum.setText(page + " / " + pageCount);
                    }

                })
                .load();
    }

    /**
     * Only the back arrow gets a click handler; title_content and the page counter are written in
     * onCreate.
     */
    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        TvpageNum = (TextView) findViewById(R.id.pt_pagenum);
        title_content = (TextView) findViewById(R.id.title_content);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
