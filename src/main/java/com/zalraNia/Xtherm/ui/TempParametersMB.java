/*
 * Shows a list of measurement-parameter records and returns the one the user confirms to the
 * calling screen. onCreate first applies the saved interface language, then inflates the layout,
 * takes the TempParamsBean DAO from the app-wide greenDAO session and loads every record through
 * QuerySqlTable.queryMBAll into allMBStation. That list backs the RecyclerView adapter. Tapping a
 * row opens a confirmation dialog, and accepting it puts the chosen bean into the result intent
 * and closes the screen. The back arrow closes it without setting any result.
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

import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.adapter.LanguageSetAdapter;
import com.zalraNia.Xtherm.adapter.TempParametersMBAdapter;
import com.zalraNia.Xtherm.album.CustomDialog;
import com.zalraNia.Xtherm.db.QuerySqlTable;
import com.serenegiant.MyApp;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.greendao.db.DaoSession;
import com.serenegiant.greendao.db.TempParamsBeanDao;
import com.serenegiant.greendao.model.TempParamsBean;

import java.util.ArrayList;
import java.util.Locale;

public class TempParametersMB  extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView title_content;
    private RecyclerView tpmbList;
    /**
     * Filled once by loadFixedData and shared by the adapter and the click callback, which index
     * it by the tapped position. It must be loaded before initData builds the adapter.
     */
    ArrayList<TempParamsBean> allMBStation;
    private DaoSession daoSession;
    private TempParametersMBAdapter tempParametersMBAdapter;
    private QuerySqlTable querySqlTable = new QuerySqlTable();
    private TempParamsBeanDao tempParamsBeanDao;
    private int language;  //语言标识//0简 1英 2俄
    private String languageStr;
    private SharedPreferences sharedPreferences;
    private Configuration configuration;
    private DisplayMetrics metrics;
    String locale_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the updated locale's strings
        // and layout direction.
        initLanguage();
        setContentView(R.layout.java_temp_parameters_mb);
        daoSession = MyApp.getDaoSession();
        tempParamsBeanDao = daoSession.getTempParamsBeanDao();
        initView();
        // This order matters: initData passes allMBStation to the adapter, which would receive
        // null if the load came after it.
        loadFixedData();
        initData();
    }

    private void initData() {
        tempParametersMBAdapter = new TempParametersMBAdapter(this, allMBStation, R.layout.java_item_temp_parameters_mb);
        tpmbList.setLayoutManager(new LinearLayoutManager(this));
        tpmbList.setAdapter(tempParametersMBAdapter);
        // The listener type comes from LanguageSetAdapter while it is registered on
        // TempParametersMBAdapter, so both adapters share this callback interface.
        tempParametersMBAdapter.setOnItemClickListener(new LanguageSetAdapter.OnItemClickListener() {
            @Override
            public void onClick(final int positon) {
                CustomDialog dialog = new CustomDialog(TempParametersMB.this);
                // The message is the localized confirmation text followed directly by the record's
                // name and a full-width question mark, with no separator between them.
                dialog.setMessage(TempParametersMB.this.getResources().getString(R.string.confirmselectionofthisitem)+allMBStation.get(positon).getName() + "？").setTitle(TempParametersMB.this.getResources().getString(R.string.dig_tips)).setSingle(false).setNoNext(false).setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        // The whole bean at the tapped position is returned under
                        // "checkItemValue", so the caller receives the record itself and not only
                        // its name or index.
                        intent.putExtra("checkItemValue",allMBStation.get(positon));
                        // Result code 10011 is what the caller can test for; a screen closed by
                        // the back arrow or the system back key sets no result.
                        setResult(10011,intent);
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCheckNext(Boolean isCheckNext) {

                    }
                }).show();
            }
        });
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setText(getResources().getString(R.string.measurementparameters));
        tpmbList = (RecyclerView) findViewById(R.id.tpmbList);
    }

    private void loadFixedData() {
        //读取本地数据
        allMBStation = (ArrayList<TempParamsBean>) querySqlTable.queryMBAll(tempParamsBeanDao);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
    /**
     * Reads the "Language" setting from the "setting_share" preferences: 0 selects simplified
     * Chinese, 1 English and 2 Russian, and the locale and layout direction are written into the
     * shared resources configuration.
     */
    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();//获取设置对象
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        //判断本地有没有语言文件，没有文件取系统语言
        language = sharedPreferences.getInt("Language", -1);
        // Any stored value other than 0, 1 or 2 falls through the switch and leaves the
        // configuration unchanged.
        if (language != -1) {
            switch (language) {
                case 0:
                    // Writes back the value it just read, so the stored setting is unchanged.
                    sharedPreferences.edit().putInt("Language",0).commit();
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);//同时设置好布局方向，默认从左到右
                    getResources().updateConfiguration(configuration, metrics);//设置语言
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language",1).commit();
                    configuration.locale =  Locale.ENGLISH;
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration, metrics);//设置语言
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language",2).commit();
                    configuration.locale = new Locale("ru");
                    configuration.setLayoutDirection(new Locale("ru"));
                    getResources().updateConfiguration(configuration, metrics);//设置语言
                    break;


            }
        } else {
            //若未设置 为默认
            if ("zh".equals(locale_language)) {
                // On first run the system language is only recorded here and is not pushed into
                // the configuration; a language other than zh, en or ru stores nothing, so the
                // next screen again finds -1.
                sharedPreferences.edit().putInt("Language",0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language",1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language",2).commit();
            }
        }
    }
}
