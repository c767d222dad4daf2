/*
 * Takes a word list and a mode from the intent, builds one row of cells and one audio item per
 * word, then walks through the words. setContent shows the hint and cells for the current word and
 * plays its audio, confirmCell saves the drawn cell as a PNG and moves on, and toFinish sends
 * everything to the result screen. pos_now (word) and cell_now (cell) form the shared cursor;
 * cells holding "kong" are spaces and are skipped. The saved paths are written into
 * letterImagePathList, which toFinish sends as JSON.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationBitmapAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.handwrite.view.PaintView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 听写（在线手写）：逐个播放词语，孩子在手写板上一格一格写（汉字一格一字，英文一格一个字母），
 * 写完全部词语后带着每格的图片进入听写结果页自行对照。
 */
public class DectationWriteActivity extends ShareBaseActivity implements View.OnClickListener {

    private ArrayList<DectationWordBean.WordList> listObj;
    private String mode;
    private String name;
    /**
     * Index of the current word; listObj, letterImagePathList and songInfoList are all indexed by
     * it.
     */
    private int pos_now = 0;
    /**
     * Index of the cell being written in the current word; it equals the cell count once the word
     * is done.
     */
    private int cell_now = 0;
    /**
     * Start time in whole seconds, used by toFinish to work out the elapsed time.
     */
    private long startTime;
    /**
     * One SongInfo per word in listObj order, with the index as song id; a url of "kong" marks a
     * word with no audio.
     */
    private final List<SongInfo> songInfoList = new ArrayList<>();
    //每个词语每一格写下的图片路径，空格为"kong"
    private final ArrayList<ArrayList<String>> letterImagePathList = new ArrayList<>();
    private PaintView paintView;
    private DectationBitmapAdapter bitmapAdapter;
    private TextView tv_yema;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_write);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mode = getIntent().getStringExtra("mode");
        name = getIntent().getStringExtra("name");
        listObj = (ArrayList<DectationWordBean.WordList>) getIntent().getSerializableExtra("listobj");
        // All per-word lists are built in this one loop in the same order, so index i means the
        // same word in each of them.
        for (int i = 0; i < listObj.size(); i++) {
            ArrayList<String> cells = new ArrayList<>();
            String word = listObj.get(i).getName();
            for (int j = 0; j < word.length(); j++) {
                // A space gets "kong" at once so it is never written; other characters start
                // empty. Example: "ice cream" gives 9 cells with cell 3 set to kong.
                cells.add(word.charAt(j) == ' ' ? "kong" : "");
            }
            letterImagePathList.add(cells);
            SongInfo songInfo = new SongInfo();
            songInfo.setSongId(i + "");
            // english_yingwen uses the English audio and every other mode the Chinese one; if that
            // is empty the English audio is the fallback, and if both are empty the url becomes
            // kong so play() skips it.
            String audio = "english_yingwen".equals(mode) ? listObj.get(i).getAudio_en() : listObj.get(i).getAudio_cn();
            if (!StringUtils.isNotEmpty(audio)) {
                audio = listObj.get(i).getAudio_en();
            }
            songInfo.setSongUrl(StringUtils.isNotEmpty(audio) ? audio : "kong");
            songInfoList.add(songInfo);
        }
        initView();
        // The timer starts after the views are set up, just before the first word plays.
        startTime = System.currentTimeMillis() / 1000;
        setContent();
    }

    private void initView() {
        MyApplication.getInstance().addActivity_dectation(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_home_title)).setText(name);
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_dectation());
        tv_yema = findViewById(R.id.tv_yema);
        tv_content = findViewById(R.id.tv_content);
        paintView = findViewById(R.id.paintView);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The second size argument is the full width in chinese mode and half the width otherwise,
        // e.g. 1080 or 540 on a 1080 px wide screen.
        paintView.setSize(width, "chinese".equals(mode) ? width : width / 2, null);
        // 英文格线只在英文模式下显示
        findViewById(R.id.englishLineView).setVisibility("chinese".equals(mode) ? View.GONE : View.VISIBLE);
        RecyclerView rv_bitmap = findViewById(R.id.rv_bitmap);
        rv_bitmap.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Every mode other than chinese uses the adapter's english style.
        bitmapAdapter = new DectationBitmapAdapter(mContext, "chinese".equals(mode) ? "chinese" : "english");
        rv_bitmap.setAdapter(bitmapAdapter);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.tv_undo).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.prevword).setOnClickListener(this);
        findViewById(R.id.nextword).setOnClickListener(this);
    }

    /**
     * 显示当前词语：页码、提示（汉字模式为拼音，英文写中文意思的模式为词义）、格子，并播放读音
     */
    private void setContent() {
        DectationWordBean.WordList word = listObj.get(pos_now);
        tv_yema.setText((pos_now + 1) + "/" + listObj.size());
        if ("english_zhongwen".equals(mode)) {
            tv_content.setText(word.getMean());
        } else if ("chinese".equals(mode)) {
            tv_content.setText(word.getYinbiao());
        } else {
            tv_content.setText("请听读音，写出单词");
        }
        // Reset to the first cell, then skipSpace moves past leading spaces so the cursor starts
        // on a writable cell.
        cell_now = 0;
        skipSpace();
        // The reading is split on runs of punctuation and whitespace, one piece per cell; with
        // fewer pieces than cells it is dropped, e.g. a reading that splits into 2 pieces for a
        // 3-cell word gives null.
        String[] yinbiao = StringUtils.isNotEmpty(word.getYinbiao()) ? word.getYinbiao().split("[\\p{Punct}\\s]+") : null;
        if (yinbiao != null && yinbiao.length < letterImagePathList.get(pos_now).size()) {
            yinbiao = null;
        }
        bitmapAdapter.setPosNow(cell_now, yinbiao);
        // The cells come from the stored paths, so going back to an earlier word with the arrows
        // shows the cells already written there.
        bitmapAdapter.setDataList(letterImagePathList.get(pos_now));
        // The pad is cleared on every word change so strokes do not carry over to the next word.
        paintView.reset();
        play();
    }

    private void skipSpace() {
        ArrayList<String> cells = letterImagePathList.get(pos_now);
        // The bounds check comes first, so a word that ends in spaces stops at cells.size()
        // instead of reading past the end.
        while (cell_now < cells.size() && "kong".equals(cells.get(cell_now))) {
            cell_now++;
        }
    }

    private void play() {
        // Words with no audio are skipped; otherwise the whole list and this index are handed to
        // the player.
        if (!"kong".equals(songInfoList.get(pos_now).getSongUrl())) {
            StarrySky.with().playMusic(songInfoList, pos_now);
        }
    }

    /**
     * 把手写板上的字存成图片放进当前格，然后移到下一格；一个词写完进入下一个词，最后一个词写完进入结果页
     */
    private void confirmCell() {
        // An empty pad neither saves nor advances.
        if (paintView.isEmpty()) {
            ToastUtil.showShort(getApplicationContext(), "请先在下方书写");
            return;
        }
        ArrayList<String> cells = letterImagePathList.get(pos_now);
        // The file name is word index and cell index, e.g. word 2 cell 1 gives write_2_1.png, so
        // writing the same cell again overwrites its earlier picture.
        cells.set(cell_now, saveBitmap(paintView.buildAreaBitmap(true), pos_now + "_" + cell_now));
        paintView.reset();
        cell_now++;
        // Spaces after the written cell are skipped; if that reaches the end of the cells, the
        // word is finished.
        skipSpace();
        if (cell_now < cells.size()) {
            // Within the same word only the cursor moves, so the list is refreshed in place rather
            // than rebuilt through setContent, which would also clear the pad and replay audio.
            bitmapAdapter.setPosNow(cell_now, null);
            bitmapAdapter.notifyDataSetChanged();
        } else if (pos_now < listObj.size() - 1) {
            pos_now++;
            setContent();
        } else {
            toFinish();
        }
    }

    private String saveBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(getExternalCacheDir(), "dictation");
        dir.mkdirs();
        File file = new File(dir, "write_" + fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    private void toFinish() {
        StarrySky.with().stopMusic();
        // Words and readings are joined with $ in the same order so both split back into parallel
        // lists; a null reading becomes an empty piece, e.g. readings a, null, c give "a$$c".
        StringBuilder wordlist = new StringBuilder();
        StringBuilder yinbiaoString = new StringBuilder();
        for (int i = 0; i < listObj.size(); i++) {
            if (i > 0) {
                wordlist.append("$");
                yinbiaoString.append("$");
            }
            wordlist.append(listObj.get(i).getName());
            yinbiaoString.append(listObj.get(i).getYinbiao() == null ? "" : listObj.get(i).getYinbiao());
        }
        Intent intent = new Intent(this, DectationFinishActivity.class);
        intent.putExtra("mode", mode);
        // Elapsed seconds since onCreate, sent as a string.
        intent.putExtra("usertime", "" + (System.currentTimeMillis() / 1000 - startTime));
        intent.putExtra("name", name);
        intent.putExtra("wordlist", wordlist.toString());
        intent.putExtra("yinbiaoString", yinbiaoString.toString());
        // Cells go as a JSON list of lists: for each word, one entry per cell holding a path, ""
        // or "kong".
        intent.putExtra("letterImagePathListJson", new Gson().toJson(letterImagePathList));
        startActivity(intent);
        // finish removes this screen, so going back from the result does not return to writing.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            play();
        } else if (id == R.id.tv_undo) {
            paintView.undo();
        } else if (id == R.id.tv_clear) {
            paintView.reset();
        } else if (id == R.id.tv_confirm) {
            confirmCell();
        } else if (id == R.id.prevword) {
            // Previous stops at the first word; next on the last word finishes even if cells are
            // still empty, which leaves those cells as "".
            if (pos_now > 0) {
                pos_now--;
                setContent();
            }
        } else if (id == R.id.nextword) {
            if (pos_now < listObj.size() - 1) {
                pos_now++;
                setContent();
            } else {
                toFinish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on flag set in onCreate and stops the audio so it does not keep
        // playing after the screen closes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StarrySky.with().stopMusic();
    }
}
