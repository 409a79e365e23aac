/*
 * Lets the user pick one of three interface languages and restarts the app so the choice takes
 * effect. On creation, initLanguage reads the saved index from the "setting_share" preferences and
 * applies the matching locale to the resources before the layout is inflated. On first run it
 * instead stores an index derived from the system language. initData then builds one list row per
 * entry of langData, checks the saved index, and on a row click stores both the index and a
 * language string, relaunches MainActivity in a fresh task and ends the process.
 */
package com.zalraNia.Xtherm.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.Xtherm.MainActivity;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.adapter.LanguageSetAdapter;
import com.zalraNia.Xtherm.bean.LanguageSetBean;
import com.serenegiant.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言设置.进入应用采用系统语言 保存系统语言到本地
 * 点击本地设置的语言,保存语言到本地并重新启动app
 */
public class LanguageSet extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView title_content;
    private RecyclerView language_set;
    /**
     * 0 中文,1 英文,2 俄文
     */
    private String[] langData = {"zh", "en", "ru"};
    private int language;
    private String languageStr;
    private LanguageSetAdapter langAdapter;
    private List<LanguageSetBean> languageSetBeanList;
    private SharedPreferences sharedPreferences;
    private LanguageSetBean languageSetBean;

    private Configuration configuration;
    private DisplayMetrics metrics;
    private String languages;
    private String strTitle;
    private boolean isPreView = false;
    String locale_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the inflated layout picks up strings for the applied
        // locale.
        initLanguage();
        setContentView(R.layout.java_language_set);
        initData();
    }
    /**
     * 从本地获取选择过的语言并加载重新保存的语言
     */
    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();
        metrics = getResources().getDisplayMetrics();

        locale_language = Locale.getDefault().getLanguage();
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        // -1 means no language has been saved yet, which selects the first-install branch below.
        language = sharedPreferences.getInt("Language", -1);
        if (-1 != language) {
            switch (language) {
                case 0:
                    // Rewrites the value just read; only the locale update in each case changes
                    // anything. An index outside 0 to 2 matches no case and leaves the
                    // configuration as it is.
                    sharedPreferences.edit().putInt("Language", 0).commit();
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language", 1).commit();
                    configuration.locale = Locale.ENGLISH;
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration, metrics);
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    configuration.locale = new Locale("ru");
                    configuration.setLayoutDirection(new Locale("ru"));
                    getResources().updateConfiguration(configuration, metrics);
                    break;
            }
        } else {
            //首次安装时，利用系统语言
            if ("zh".equals(locale_language)) {
                // Only stores the index; the configuration is not updated here because resources
                // already follow the system locale. A system language other than zh, en or ru
                // stores nothing, so the next launch takes this branch again.
                sharedPreferences.edit().putInt("Language", 0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
        }
    }
    protected void initData() {
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = findViewById(R.id.title_content);
        title_content.setText(getResources().getString(R.string.languageSetting));
        isPreView = getIntent().getBooleanExtra("isPreView", false);
        language_set = findViewById(R.id.language_set);
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        // Read after initLanguage has run, so on first install this already holds the index
        // derived from the system language, e.g. system "en" gives 1 and the English row is
        // checked.
        language = sharedPreferences.getInt("Language", -1);
        languageSetBeanList = new ArrayList<>();
        // One bean per langData entry, so the row position equals the language index; for i = 1
        // the row shows "English", carries tab "en" and is checked when language is 1.
        for (int i = 0; i < langData.length; i++) {
            LanguageSetBean languageSetBean = new LanguageSetBean();
            if (language == i) {
                languageSetBean.setCheck(true);
            } else {
                languageSetBean.setCheck(false);
            }
            languageSetBean.setLangName(checkLang(i));
            languageSetBean.setLangTab(langData[i]);
            languageSetBeanList.add(languageSetBean);
        }
        langAdapter = new LanguageSetAdapter(this, languageSetBeanList, R.layout.java_item_language_set);
        language_set.setLayoutManager(new LinearLayoutManager(this));
        language_set.setAdapter(langAdapter);
        langAdapter.setOnItemClickListener(new LanguageSetAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // These strings are stored as "LanguageStr", which Login reads and sends as the
                // "language" request header.
                switch (position) {
                    case 0:
                        languages = "zh";
                        break;
                    case 1:
                        languages = "us";
                        break;
                    case 2:
                        languages = "els";
                        break;
                }
                // commit writes synchronously, so both values are on disk before System.exit ends
                // the process a few lines below.
                sharedPreferences.edit().putString("LanguageStr", languages).commit();
                sharedPreferences.edit().putInt("Language", position).commit();
                Intent i = new Intent(LanguageSet.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes the existing activities, so none survives still
                // showing the old locale.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // The process is then killed, so the next start runs initLanguage again and
                // applies the newly saved index from scratch.
                finish();
                //杀进程重启
                System.exit(0);
            }
        });
    }
    /**
     * 语言选择
     * @param langTab
     * @return
     */
    public String checkLang(int langTab){
        // Returns each language's name in that language; any index other than 0, 1 or 2 returns
        // null.
        switch (langTab) {
            case 0:
                return "简体中文";
            case 1:
                return "English";
            case 2:
                return "Русский";
        }
        return null;
    }
    @Override
    public void onClick(View view) {
        // Only the title back icon uses this listener; other ids fall through.
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }

}
