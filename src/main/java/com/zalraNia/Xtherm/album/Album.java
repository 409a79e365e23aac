/*
 * Lists the photos and mp4 videos in two folders under the public DCIM directory in a three-column
 * grid: an ordinary folder (imgUrl1) and a favorites folder (imgUrl). Users can select items,
 * delete them, move them between the two folders, or share them. Each load runs getLocalImgMsg on
 * a new worker thread, which scans one folder newest first, fills list or scList, then posts
 * adaptDataList to the UI thread to rebuild the adapter. The currentTab field decides which
 * folder, list and selection set every step works on. The alList and alscList flags say whether a
 * list is loaded, so a tab switch can reuse saveList or saveSCList instead of rescanning.
 */
package com.zalraNia.Xtherm.album;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalraNia.Xtherm.R;
import com.zalraNia.Xtherm.ReportList_Activity;
import com.zalraNia.Xtherm.WeiboDialogUtils;
import com.serenegiant.common.BaseActivity;
import com.zhihu.matisse.ui.PictureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * One onClick handles every view that initId registers this activity on, switching on the view id.
 */
public class Album extends BaseActivity implements View.OnClickListener {
    private RecyclerView photoList;
    private TextView title_checkMsg;
    private final String TAG = "Album";
    private AlbumAdapter albumAdapter;
    /**
     * The ordinary list shown on tab 0. getLocalImgMsg replaces it with a fresh ArrayList only
     * while alList is 0.
     */
    private List<AlbumData> list;
    //收藏列表
    private List<AlbumData> scList;
    //普通列表临时存储
    private List<AlbumData> saveList;
    //收藏列表临时存储
    private List<AlbumData> saveSCList;
    /**
     * 0 means the ordinary list must be (re)built on the next scan; getLocalImgMsg sets it to 1
     * only when it adds at least one item, so an empty folder stays at 0 and is rescanned on every
     * switch back to tab 0.
     */
    private int alList = 0;
    /**
     * Same flag for scList: 0 forces a fresh favorites scan, and 1 is set only once an item has
     * been added.
     */
    private int alscList = 0;
    private TextView title_sc_value, title_content_value, bottom_sc_text;
    private RelativeLayout title_back, title_content, bottom_shareAll, bottom_scAll, button_deleteAll, title_sc,title_report;
    private ImageView title_quanxuan, title_quxiao;
    /**
     * Selected items of the ordinary list. It is kept in step with each AlbumData check flag, and
     * its size is what title_checkMsg shows on tab 0.
     */
    private List<AlbumData> checkList = new ArrayList<>();
    /**
     * Selected items of the favorites list, kept separately so each tab keeps its own selection
     * across tab switches.
     */
    private List<AlbumData> checkSCList = new ArrayList<>();

    /**
     * Favorites folder: the target of bottom_scAll on tab 0 and the folder scanned on tab 1.
     */
    String imgUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/XthermNewSC";
    String imgUrl1,locale_language,languageStr;
    /**
     * Set to this activity in initData; the share code uses it for the content resolver and the
     * FileProvider package name.
     */
    public static Context context;

    private Dialog mWeiboDialog;
    //全局判断：0为普通照片列表，1为收藏照片列表
    private int currentTab = 0;
    private SharedPreferences sharedPreferences;
    private Configuration configuration;//语言
    private DisplayMetrics metrics;//语言
    /**
     * Index stored under the "Language" preference: 0 Chinese, 1 English, 2 Russian, -1 when
     * nothing is stored yet.
     */
    private int language;//语言


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLanguage must run before setContentView, so the layout inflates with strings from
        // the locale it applies.
        super.onCreate(savedInstanceState);
        initLanguage();
        setContentView(R.layout.java_album);
        initData();
    }

    /**
     * Reads the stored language index. When one exists, it applies the matching locale and layout
     * direction to the resource configuration. When none exists, it derives an index from the
     * device default language and only stores it, without changing the configuration. For example,
     * a device set to "ru" with no stored value saves 2, and the next call (each click runs this
     * again) applies the Russian locale. A device language other than zh, en or ru leaves the
     * preference unset.
     */
    private void initLanguage() {
        sharedPreferences = getSharedPreferences("setting_share", Context.MODE_PRIVATE);
        configuration = getResources().getConfiguration();
        metrics = getResources().getDisplayMetrics();
        locale_language = Locale.getDefault().getLanguage();
        languageStr = sharedPreferences.getString("LanguageStr", "zh");
        language = sharedPreferences.getInt("Language", -1);//语言
        // Indexes other than 0, 1 and 2 match no case and leave the configuration unchanged.
        if (language != -1) {
            switch (language) {
                case 0:
                    sharedPreferences.edit().putInt("Language", 0).commit();
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;//zh
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                    getResources().updateConfiguration(configuration,metrics);
                    break;
                case 1:
                    sharedPreferences.edit().putInt("Language", 1).commit();
                    configuration.locale = Locale.ENGLISH;//en
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    getResources().updateConfiguration(configuration,metrics);
                    break;
                case 2:
                    sharedPreferences.edit().putInt("Language", 2).commit();
                    configuration.locale = new Locale("ru");//ru
                    configuration.setLayoutDirection(new Locale("ru"));
                    getResources().updateConfiguration(configuration,metrics);
                    break;
            }
        } else {
            if ("zh".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 0).commit();
            } else if ("en".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 1).commit();
            } else if ("ru".equals(locale_language)) {
                sharedPreferences.edit().putInt("Language", 2).commit();
            }
        }
    }
    /**
     * Binds the views, allocates the cache lists and the loading dialog, then scans the ordinary
     * folder off the UI thread. currentTab is still 0 here, so the results go into list.
     */
    public void initData() {
        context = Album.this;
        initId();
        saveList = new ArrayList<>();
        saveSCList = new ArrayList<>();
        imgUrl1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/XthermNew";
        // getLocalImgMsg and adaptDataList both dismiss mWeiboDialog, so the dialog must exist
        // before the worker thread starts.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Album.this, getResources().getString(R.string.loading), 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocalImgMsg(imgUrl1, 0);
            }
        }).start();

    }

    /**
     * After MediaScannerConnection finishes indexing a path, this rebroadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE with the content uri the scanner returned.
     */
    MediaScannerConnection.OnScanCompletedListener ScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String s, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
        }
    };

    /**
     * Asks the media scanner to index one path. The null MIME type lets the scanner infer the type
     * from the extension, and any exception is only logged.
     */
    private void scanFile(String filePath) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{filePath}, null, ScanCompletedListener);
        } catch (Exception e) {
            Log.e(TAG, "handleUpdateMedia:", e);
        }
    }

    /**
     * Looks up the title bar, grid and bottom bar views and registers this activity as their click
     * listener. photoList, title_sc_value, title_content_value and bottom_sc_text get no listener
     * because they are display-only.
     */
    private void initId() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);

        title_content = (RelativeLayout) findViewById(R.id.title_content);
        title_content.setOnClickListener(this);

        title_content_value = (TextView) findViewById(R.id.title_content_value);
        title_content_value.setText(getResources().getString(R.string.album));
        // The ordinary tab title starts highlighted, matching the initial currentTab of 0.
        title_content_value.setTextColor(getResources().getColor(R.color.yellowtext));
        photoList = (RecyclerView) findViewById(R.id.photoList);

        bottom_shareAll = (RelativeLayout) findViewById(R.id.bottom_shareAll);
        bottom_shareAll.setOnClickListener(this);
        bottom_scAll = (RelativeLayout) findViewById(R.id.bottom_scAll);
        bottom_scAll.setOnClickListener(this);
        button_deleteAll = (RelativeLayout) findViewById(R.id.bottom_deleteAll);
        button_deleteAll.setOnClickListener(this);


        title_checkMsg = (TextView) findViewById(R.id.title_checkMsg);
        title_checkMsg.setOnClickListener(this);
        title_sc = (RelativeLayout) findViewById(R.id.title_sc);
        title_sc.setOnClickListener(this);
        title_report = (RelativeLayout) findViewById(R.id.title_report);
        title_report.setOnClickListener(this);
        title_sc_value = (TextView) findViewById(R.id.title_sc_value);
        title_quanxuan = (ImageView) findViewById(R.id.title_quanxuan);
        title_quanxuan.setOnClickListener(this);
        title_quxiao = (ImageView) findViewById(R.id.title_quxiao);
        title_quxiao.setOnClickListener(this);

        // The selection count starts at "0" because both selection lists are empty at creation.
        title_checkMsg.setText("0");

        bottom_sc_text = (TextView) findViewById(R.id.bottom_sc_text);


    }

    /**
     * Returns the direct entries of a directory sorted newest first, or null when getFiles returns
     * null. Modification times 100, 300 and 200 come out as 300, 200, 100. The sort works in place
     * on the fixed-size list from Arrays.asList because it only replaces elements and never adds
     * or removes them.
     */
    public static List<File> listFileSortByModifyTime(String path) {
        List<File> list = getFiles(path, new ArrayList<File>());
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    // Returning 1 when the first file is older puts larger lastModified values
                    // earlier, which gives the descending order.
                    if (file.lastModified() < newFile.lastModified()) {
                        return 1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }

                }
            });

        }
        return list;
    }

    // 获得指定目录下的文件
    public static List<File> getFiles(String path, List<File> list) {
        File f = new File(path);
        // 获得当前目录下的文件
        File[] files = f.isDirectory() ? f.listFiles() : null;
        if (files == null) {
            // 没有目录或无法读取时，返回空值
            return null;
        } else {
            // 有目录时，返回文件列表
            return Arrays.asList(files);
        }

    }

    /**
     * Reads the duration metadata in milliseconds, truncates it to whole seconds and formats it
     * with cal: 65432 ms becomes 65 s and then "1:05". Any exception, including parseInt on
     * missing metadata, yields an empty string.
     */
    public static String getLocalVideoDuration(String videoPath) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            int duration = Integer.parseInt(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;// 秒
            return cal(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Formats a count of seconds as m:ss below one hour and h:mm:ss from one hour up. Tracing
     * 3725: hour 1, remainder 125, minute 2, second 5, giving "1:02:05". For 3630 the remainder 30
     * is under 60, so minute is 0 and the result is "1:00:30".
     */
    public static String cal(int num) {
        int hour = 0;
        int minute;
        // Worked example: 125 gives minute 2 and second 5, shown as "2:05"; 3600 gives "1:00:00".
        int second = num % 3600;
        if (num >= 3600) {
            //时
            hour = num / 3600;
            if (second != 0) {
                if (second >= 60) {
                    minute = second / 60;
                    second = second % 60;
                } else {
                    minute = 0;
                }
            } else {
                second = 0;
                minute = 0;
            }
        } else {
            //分钟
            minute = num / 60;
            second = num % 60;
        }
        // Minutes are not padded, so 9 seconds becomes "0:09". With hour 0, num is under 3600, so
        // minute never exceeds 59.
        if (hour == 0) {
            //分:秒
            if (second < 10) {
                return minute + ":" + "0" + second;
            } else {
                return minute + ":" + second;
            }

        } else {
            //时:分:秒
            String seconds = (second < 10 ? "0" : "") + second;
            if (minute < 10) {
                return hour + ":" + "0" + minute + ":" + seconds;
            } else {
                return hour + ":" + minute + ":" + seconds;
            }

        }
    }

    /**
     * Runs on a worker thread. It scans one folder newest first and keeps files with an accepted
     * extension. For each one it builds an AlbumData with the path and, for mp4, the duration,
     * then appends it to the current tab's list. It then posts the grid rebuild to the UI thread.
     * With i equal to 1 it also publishes the newest ordinary item as the default picture. It ends
     * by dismissing the loading dialog.
     */
    private void getLocalImgMsg(String imgUrl, int i) {
        List<File> imgFile = listFileSortByModifyTime(imgUrl);
        // Callers reset alList or alscList to 0 before a rescan, so the scan starts from an empty
        // list. With the flag at 1, new items would be appended to the old ones.
        if (alList == 0) {
            list = new ArrayList<>();
        }
        if (alscList == 0) {
            scList = new ArrayList<>();
        }
        // A missing or unreadable folder gives null here. The lists stay empty, and adaptDataList
        // still runs, so the grid shows no items.
        if (imgFile != null) {
            for (int j = 0; j < imgFile.size(); j++) {
                String filePath = imgFile.get(j).getPath();

                // checkIsImageFile also accepts mp4, so videos get through this filter.
                boolean is_image = checkIsImageFile(filePath);
                if (is_image) {
                    AlbumData albumData = new AlbumData();
                    albumData.setImgUrl(imgFile.get(j).getPath());
                    String filePathImg = imgFile.get(j).getPath();
                    // The extension is the text after the last dot, compared without lowercasing,
                    // so only an exact "mp4" gets a duration.
                    String[] split = filePathImg.split("\\.");
                    String s = split[split.length - 1];
                    String value = "";
                    if (s.equals("mp4")) {
                        value = getLocalVideoDuration(imgFile.get(j).getPath());
                    } else {
                        value = "";
                    }
                    albumData.setDuration(value);
                    // currentTab picks the target list while the background scan runs, so callers set
                    // currentTab before they start the thread.
                    if (currentTab == 0) {
                        alList = 1;
                        list.add(albumData);
                        // saveList points to the same object as list, not a copy, so later edits
                        // to list also show up in the cache.
                        saveList = list;
                    } else if (currentTab == 1) {
                        alscList = 1;
                        scList.add(albumData);
                        saveSCList = scList;
                    }
                }
            }
        }
        adaptDataList();

        // Only onActivityResult on tab 0 passes 1. Because the scan is sorted newest first,
        // element 0 is the most recent file. Its path is stored as "defaultPicture" and broadcast
        // with the "load_default_image" action.
        if (i == 1) {
            sharedPreferences.edit().putString("defaultPicture", list.get(0).getImgUrl()).commit();
            Intent intent = new Intent("load_default_image");
            intent.putExtra("imageUrl",list.get(0).getImgUrl());
            sendBroadcast(intent);
        }
        mWeiboDialog.dismiss();
    }

    /**
     * Called from worker threads, so the work is posted with runOnUiThread. Each call builds a new
     * AlbumAdapter over the current tab's list, attaches it to a three-column grid and installs
     * the click handlers.
     */
    public void adaptDataList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentTab == 0) {
                    albumAdapter = new AlbumAdapter(Album.this, list, R.layout.java_item_album);
                } else if (currentTab == 1) {
                    albumAdapter = new AlbumAdapter(Album.this, scList, R.layout.java_item_album);
                }

                photoList.setLayoutManager(new GridLayoutManager(Album.this, 3));
                // The decoration is added only once, because repeated reloads would otherwise
                // stack spacing decorations on the same RecyclerView.
                if (photoList.getItemDecorationCount() == 0) {
                    photoList.addItemDecoration(new GridSpacingItemDecoration(3, 5, true));
                }

                // Setting null first detaches the previous adapter before the new one is attached.
                photoList.setAdapter(null);
                photoList.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
                // Dismissing here also covers tab switches that reuse a cached list and never
                // reach getLocalImgMsg.
                mWeiboDialog.dismiss();
                albumAdapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, AlbumData albumData) {
                        //如果选中，则checkList增加项，取消选中删除对应项
                        int isCheck = 0;
                        if (currentTab == 0) {
                            // Only the entry at index position is changed; the loop visits every
                            // index but matches just that one.
                            for (int i = 0; i < list.size(); i++) {
                                if (i == position) {
                                    if (list.get(i).getCheck()) {
                                        list.get(i).setCheck(false);
                                    } else {
                                        list.get(i).setCheck(true);
                                        isCheck = 1;
                                    }
                                }
                            }
                        } else if (currentTab == 1) {

                            for (int i = 0; i < scList.size(); i++) {
                                if (i == position) {
                                    if (scList.get(i).getCheck()) {
                                        scList.get(i).setCheck(false);
                                    } else {
                                        scList.get(i).setCheck(true);
                                        isCheck = 1;
                                    }
                                }
                            }
                        }

                        //普通列表和收藏列表分离处理勾选列表
                        if (currentTab == 0) {
                            if (isCheck == 1) {
                                checkList.add(albumData);
                                title_checkMsg.setText(String.valueOf(checkList.size()));
                            } else {
                                for (int i = 0; i < checkList.size(); i++) {
                                    // Entries are matched by image path, not object identity, and
                                    // only the first match is removed.
                                    if (checkList.get(i).getImgUrl().equals(albumData.getImgUrl())) {
                                        checkList.remove(i);
                                        break;
                                    }
                                }
                                title_checkMsg.setText(String.valueOf(checkList.size()));
                            }
                        } else if (currentTab == 1) {
                            if (isCheck == 1) {
                                checkSCList.add(albumData);
                                title_checkMsg.setText(String.valueOf(checkSCList.size()));
                            } else {
                                for (int i = 0; i < checkSCList.size(); i++) {
                                    if (checkSCList.get(i).getImgUrl().equals(albumData.getImgUrl())) {
                                        checkSCList.remove(i);
                                        break;
                                    }
                                }
                                title_checkMsg.setText(String.valueOf(checkSCList.size()));
                            }
                        }

                        albumAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void itemOnClick(int position, AlbumData albumData) {
                        if (checkIsVideoFile(albumData.getImgUrl())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            File file = new File(albumData.getImgUrl());
                            //版本判断

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Log.e(TAG, "Build.VERSION_CODES.N");
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授予临时读取权限
                                intent.setDataAndType(FileProvider.getUriForFile(Album.this, "com.zalraNia.Xtherm.fileProvider", file), "video/*");
                            } else {
                                Log.e(TAG, "Build.VERSION_CODES.N---ELSE");
                                Uri uri = Uri.fromFile(file);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(uri, "video/*");
                            }
                            startActivity(intent);

                        } else {
                            // AlbumData goes into the intent as an extra, so it must be
                            // Serializable or Parcelable for this putExtra overload to compile.
                            startActivityForResult(new Intent(Album.this, ShowPhoto.class).putExtra("imageMsg", albumData), 1001);
                        }
                    }
                });


            }
        });
    }

    //判断图像
    public static boolean checkIsImageFile(String fName) {
        // Takes the text after the last dot and lowercases it, so "IMG.JPG" yields "jpg" and
        // returns true. A name with no dot is compared whole, because lastIndexOf returns -1 and
        // the substring starts at 0.
        boolean isImageFile = false;
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp") || FileEnd.equals("mp4")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    //判断视频
    public static boolean checkIsVideoFile(String fName) {
        // Same extension rule as checkIsImageFile, but only mp4 counts as a video.
        boolean isImageFile = false;
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (FileEnd.equals("mp4")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }


    @Override
    public void onClick(View v) {
        // The stored locale is reapplied on every click, before any toast or dialog text is read
        // from resources.
        initLanguage();
        switch (v.getId()) {
            //全选
            case R.id.title_quanxuan:
                Log.e("Wx88888", "111====================" + albumAdapter + "============" + currentTab);
                // The adapter is null until the first scan has posted adaptDataList, so select-all
                // does nothing before then.
                if (albumAdapter == null) {
                    return;
                }
                //以下不应该判断之前选中了几个。应该直接全部添加进来
                if (currentTab == 0) {
                    // Clearing first keeps the selection list free of items that were already
                    // selected, so its size equals the list size shown in the title.
                    checkList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(true);
                        checkList.add(list.get(i));
                    }
                    albumAdapter.notifyDataSetChanged();
                    title_checkMsg.setText(String.valueOf(list.size()));
                } else if (currentTab == 1) {
                    checkSCList.clear();
                    for (int i = 0; i < scList.size(); i++) {
                        scList.get(i).setCheck(true);
                        checkSCList.add(scList.get(i));
                    }
                    albumAdapter.notifyDataSetChanged();
                    title_checkMsg.setText(String.valueOf(scList.size()));
                }
                break;
            //取消全选
            case R.id.title_quxiao:
                if (albumAdapter == null) {
                    return;
                }
                if (currentTab == 0) {
                    //以下不应该判断之前选中了几个。应该直接全部删除全部选中，清空已选中列表。
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCheck()) {
                            list.get(i).setCheck(false);
                        }
                    }
                    // A new empty list replaces the old one, and the title count is reset to "0"
                    // below.
                    checkList = new ArrayList<>();

                } else if (currentTab == 1) {
                    for (int i = 0; i < scList.size(); i++) {
                        if (scList.get(i).getCheck()) {
                            scList.get(i).setCheck(false);
                        }
                    }
                    checkSCList = new ArrayList<>();
                }
                albumAdapter.notifyDataSetChanged();
                title_checkMsg.setText("0");
                break;
            //普通图片
            case R.id.title_content:
                // Switches to tab 0. The count shows the ordinary selections, which are kept while
                // the other tab is shown. The ordinary folder is rescanned only when alList is 0;
                // otherwise the cached saveList is shown again.
                title_content_value.setTextColor(getResources().getColor(R.color.yellowtext));
                title_sc_value.setTextColor(getResources().getColor(R.color.white));
                title_checkMsg.setText(String.valueOf(checkList.size()));
                bottom_sc_text.setText(getResources().getString(R.string.favorites));
                currentTab = 0;
                if (alList == 0) {
                    //第一次加载
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getLocalImgMsg(imgUrl1, 0);
                        }
                    }).start();
                } else if (alList == 1) {
                    list = saveList;
                    adaptDataList();
                }

                break;
            case R.id.title_sc:
                // Switches to tab 1. The favorites folder is scanned when alscList is 0; otherwise
                // saveSCList is reused. A loading dialog is created in both cases, and
                // adaptDataList dismisses it.
                title_content_value.setTextColor(getResources().getColor(R.color.white));
                title_sc_value.setTextColor(getResources().getColor(R.color.yellowtext));
                title_checkMsg.setText(String.valueOf(checkSCList.size()));
                bottom_sc_text.setText(getResources().getString(R.string.cancelcollection));

                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Album.this, getResources().getString(R.string.loading), 1);
                currentTab = 1;
                if (alscList == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getLocalImgMsg(imgUrl, 0);
                        }
                    }).start();

                } else if (alscList == 1) {
                    scList = saveSCList;
                    adaptDataList();
                }

                break;
            case R.id.title_report:
                startActivity(new Intent(Album.this,ReportList_Activity.class));
                break;
            case R.id.bottom_deleteAll:
                // Deletion needs a non-empty selection on the current tab. After confirmation,
                // each selected file is deleted through PictureUtil, checked entries are removed
                // from the shown list and the cache is repointed.
                if (currentTab == 0) {
                    if (checkList.size() == 0) {
                        Toast.makeText(Album.this, getResources().getString(R.string.nopicturesvideosselected), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (currentTab == 1) {
                    if (checkSCList.size() == 0) {
                        Toast.makeText(Album.this, getResources().getString(R.string.nopicturesvideosselected), Toast.LENGTH_LONG).show();
                        return;
                    }
                }


                CustomDialog dialog = new CustomDialog(this);
                dialog.setMessage(getResources().getString(R.string.confirmdeletingthispicturevideo))
                        .setTitle(getResources().getString(R.string.dig_tips))
                        .setSingle(false)
                        .setNoNext(false)
                        .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Album.this, getResources().getString(R.string.loading), 1);
                                //普通列表删除选中项
                                if (currentTab == 0) {
                                    for (AlbumData data : checkList) {
                                        File file = new File(data.getImgUrl());
                                        PictureUtil.deleteImage(file.getPath(), Album.this, 0);
                                    }
                                    // The loop runs backwards so a removal never shifts an index
                                    // still to be visited. With 4 items and indices 1 and 2
                                    // checked, i=3 is kept, i=2 is removed, and i=1 is removed.
                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        if (list.get(i).getCheck()) {
                                            list.remove(i);
                                        }
                                    }
                                    saveList = list;
                                    checkList.clear();
                                    title_checkMsg.setText(String.valueOf(checkList.size()));
                                } else if (currentTab == 1) {
                                    for (AlbumData data : checkSCList) {
                                        File file = new File(data.getImgUrl());
                                        PictureUtil.deleteImage(file.getPath(), Album.this, 0);
                                    }
                                    for (int i = scList.size() - 1; i >= 0; i--) {
                                        if (scList.get(i).getCheck()) {
                                            scList.remove(i);
                                        }
                                    }
                                    saveSCList = scList;
                                    checkSCList.clear();
                                    title_checkMsg.setText(String.valueOf(checkSCList.size()));
                                }


                                albumAdapter.notifyDataSetChanged();

                                Log.e("Wx9999",new Gson().toJson(list)+"=================="+list.size());
                                //设置默认壁纸
                                sharedPreferences.edit().putString("defaultPicture", list.size() == 0 ? "" : list.get(0).getImgUrl()).commit();
                                Intent intent = new Intent("load_default_image");
                                intent.putExtra("imageUrl",list.size() == 0 ? "" : list.get(0).getImgUrl());
                                sendBroadcast(intent);
                                dialog.dismiss();
                                mWeiboDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCheckNext(Boolean isCheck) {
                            }
                        }).show();
                break;


            //收藏
            case R.id.bottom_scAll:
                //收藏目录
                File sc = new File(imgUrl);
                // The favorites folder is created on first use, so the copies below have a target.
                if (!sc.exists()) {
                    sc.mkdirs();
                }
                // Moves the selected ordinary items into the favorites folder. Each file's path
                // after the ordinary folder name is reused under imgUrl. The original is deleted
                // only when the copy succeeds, but all checked entries leave the list.
                if (currentTab == 0) {
                    if (checkList.size() != 0) {
                        //拷贝到收藏目录后删除原文件
                        for (AlbumData data : checkList) {
                            // For a file at DCIM/XthermNew/a.jpg this yields "a.jpg", so the copy
                            // lands at imgUrl + "/a.jpg".
                            String filePath = new File(data.getImgUrl()).getPath().split("XthermNew/")[1];
                            if (copyfile(new File(data.getImgUrl()), new File(imgUrl + "/" + filePath))) {
                                File file = new File(data.getImgUrl());
                                PictureUtil.deleteImage(file.getPath(), Album.this, 0);
                            }
                        }
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getCheck()) {
                                list.remove(i);
                            }
                        }
                        albumAdapter.notifyDataSetChanged();
                        checkList.clear();
                        Toast.makeText(Album.this, getResources().getString(R.string.collectionsuccessful), Toast.LENGTH_LONG).show();
                        //收藏列表需重新加载
                        alscList = 0;
                        checkSCList.clear();
                        // alscList was just set to 0, so this shows "0" because the selection is
                        // now empty.
                        title_checkMsg.setText("" + alscList);
                    } else {
                        Toast.makeText(Album.this, getResources().getString(R.string.nocontentselected), Toast.LENGTH_LONG).show();
                    }
                } else if (currentTab == 1) {
                    // Reverse move: the selected favorites are copied back into the ordinary
                    // folder and the originals deleted after each successful copy. alList is reset
                    // so the ordinary tab rescans.
                    if (checkSCList.size() != 0) {
                        for (AlbumData data : checkSCList) {
                            String filePath = new File(data.getImgUrl()).getPath().split("XthermNewSC/")[1];
                            if (copyfile(new File(data.getImgUrl()), new File(imgUrl1 + "/" + filePath))) {
                                File file = new File(data.getImgUrl());
                                PictureUtil.deleteImage(file.getPath(), Album.this, 0);
                            }
                        }
                        //取消收藏
                        for (int i = scList.size() - 1; i >= 0; i--) {
                            if (scList.get(i).getCheck()) {
                                scList.remove(i);
                            }
                        }
                        albumAdapter.notifyDataSetChanged();
                        checkSCList.clear();
                        Toast.makeText(Album.this, getResources().getString(R.string.cancelcollectionsuccessful), Toast.LENGTH_LONG).show();
                        //普通列表需重新加载
                        alList = 0;
                        checkList.clear();
                        title_checkMsg.setText("" + alList);
                    } else {
                        Toast.makeText(Album.this, getResources().getString(R.string.nocontentselected), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            //分享
            case R.id.bottom_shareAll:
                //分享功能
                if (currentTab == 0) {
                    // Only images can be shared. The loop stops at the first mp4 and shows a toast
                    // instead of opening the chooser; otherwise every selected image is sent in
                    // one ACTION_SEND_MULTIPLE intent.
                    if (checkList.size() != 0) {
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        ArrayList<Uri> imageUris = new ArrayList<>();
                        boolean video = false;
                        for (AlbumData data : checkList) {
                            String[] split = data.getImgUrl().split("\\.");
                            if (split[split.length - 1].equals("mp4")) {
                                video = true;
                                break;
                            } else {
                                // On devices whose brand string matches these names, the
                                // MediaStore content uri is looked up from the file path, and it
                                // is null when the file is not indexed. Other devices get a
                                // FileProvider uri whose authority is the package name plus
                                // ".fileProvider".
                                if (Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI")) {
                                    imageUris.add(getImagePathFromURI(context, data.getImgUrl()));
                                } else {
                                    imageUris.add(FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileProvider", new File(data.getImgUrl())));
                                }
                            }
                        }
                        if (video == false) {
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.dPhoto)));
                        } else {
                            Toast.makeText(Album.this, getResources().getString(R.string.onlysupportsimagesharing), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Album.this, R.string.noPhoto, Toast.LENGTH_LONG).show();
                    }
                } else if (currentTab == 1) {
                    // Same image-only share rule, applied to the favorites selection.
                    if (checkSCList.size() != 0) {
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        ArrayList<Uri> imageUris = new ArrayList<>();
                        boolean video = false;
                        for (AlbumData data : checkSCList) {
                            String[] split = data.getImgUrl().split("\\.");
                            if (split[split.length - 1].equals("mp4")) {
                                video = true;
                                break;
                            } else {
                                if (Build.BRAND.contains("Huawei") || Build.BRAND.contains("HUAWEI")) {
                                    imageUris.add(getImagePathFromURI(context, data.getImgUrl()));
                                } else {
                                    imageUris.add(FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileProvider", new File(data.getImgUrl())));
                                }
                            }
                        }
                        if (video == false) {
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.dPhoto)));
                        } else {
                            Toast.makeText(Album.this, getResources().getString(R.string.onlysupportsimagesharing), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Album.this, R.string.noPhoto, Toast.LENGTH_LONG).show();
                    }
                }


                break;
            case R.id.title_back:
                // The back button closes the activity without saving anything.
                finish();
                break;
        }
    }

    //弹出编辑界面后的传值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Wx99999",currentTab+"========="+requestCode+"========="+resultCode+"========="+data.getIntExtra("isSave", 0));
        // A reload happens only when ShowPhoto returns request 1001 with result 1 and isSave 1.
        // The current tab's folder is then rescanned, and on tab 0 i=1 also republishes the
        // default picture.
        if (currentTab==0&&requestCode == 1001 && resultCode == 1 && data.getIntExtra("isSave", 0) == 1) {
            //关闭页面后刷新页面
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Album.this, getResources().getString(R.string.loading), 1);
            // Resetting the flag makes getLocalImgMsg start a fresh list instead of appending to
            // the old one.
            alList = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocalImgMsg(imgUrl1, 1);
                }
            }).start();
        } else if (currentTab==1&&requestCode == 1001 && resultCode == 1 && data.getIntExtra("isSave", 0) == 1) {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Album.this, getResources().getString(R.string.loading), 1);
            // Same reset for the favorites list before it is rescanned.
            alscList = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocalImgMsg(imgUrl, 0);
                }
            }).start();
        }
    }

    /**
     * Takes a file path, not a uri. It queries MediaStore images for the row whose DATA column
     * equals that path and builds a content uri from its _ID. It returns null when the query gives
     * no cursor or finds no row; with several rows, the last one wins.
     */
    public static Uri getImagePathFromURI(Context context, String uri) {
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // The selection is "(_data=?)", with the path passed as a bound argument, so characters in
        // the path need no quoting.
        buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                .append("?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{uri},
                null);
        if (cur == null) {
            return null;
        }
        int index = 0;
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            index = cur.getInt(index);
        }
        // An id of 0 is treated as not found, since index keeps its initial 0 when the cursor has
        // no rows.
        if (index != 0) {
            Uri path = Uri.parse("content://media/external/images/media/"
                    + index);
            return path;
        }
        return null;
    }

    //复制文件
    public static boolean copyfile(File fromFile, File toFile) {
        // A source that is missing, is not a regular file, or is unreadable fails at once with
        // false.
        if (!fromFile.exists()) {
            return false;
        }
        if (!fromFile.isFile()) {
            return false;
        }
        if (!fromFile.canRead()) {
            return false;
        }
        // Missing parent directories of the destination are created before the copy.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // An existing destination is deleted first, so the copy replaces it.
        if (toFile.exists()) {
            toFile.delete();
        }
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            // True is returned only after both streams are closed.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any FileNotFoundException or IOException during the copy returns false, so callers keep
        // the source file.
        return false;
    }
}
