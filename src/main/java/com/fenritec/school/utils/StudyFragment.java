/*
 * Drives a step-through study screen that shows each word of the global chapter list as a GIF with
 * matching audio. The position is a cursor of chapterIndex, the chapter, and current, the word
 * inside it. goFoward and goBackwards move the cursor, show or hide the arrow buttons at the ends,
 * and reload through initGifView(getPath()). getPath also marks the word as studied in
 * WordsReviewViewModel. initGifView loads "<path>.so" as a paused GifDrawable; when the file is
 * missing it calls redownloadCurrentWord, which fetches a zip and calls initGifView again once the
 * download reports "unzip" or "failed". Subclasses supply the views through setElements and
 * setLearnBlock before setupViews attaches listeners.
 */
package com.fenritec.school.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.liulishuo.filedownloader.FileDownloader;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.DownMap;
import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.common.utils.ZDLog;
import com.fenritec.component.utils.DesCrypJsonFile;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.fragment.words.Word;
import com.fenritec.school.fragment.words.WordsReviewViewModel;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import download.CDownloadStatusLiveData;
import download.DownloadStatus;
import download.ProgressDialogUtil;
import download.SchoolFileDownloadListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class StudyFragment extends SchoolBaseFragment {


    protected NavController navController;
    protected ImageView im_study_play, play_audio, left_button, right_button, back_shool;
    protected View exercise_button;
    protected TextView peach;
    protected GifImageView learn_block;
    /**
     * Used only through encodeSafe, to turn dictionary and file names into the path segments and
     * URL part used on disk and for download.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    /**
     * Together with current this is the cursor: chapterIndex indexes getNeedStudyChapter() and
     * current indexes that chapter's getGroupWords(); both start at 0.
     */
    int chapterIndex = 0;
    int current = 0;
    String gifSource;
    /**
     * Set false at the start of every initGifView and true only once a drawable is attached; the
     * play button and playGif both do nothing while it is false.
     */
    private boolean gifLoaded = false;
    /**
     * Blocks a second redownload while one is running; it is cleared when a GIF loads or when the
     * download reaches a terminal status.
     */
    private boolean isRedownloading = false;
    LZTFileUtils lztFileUtils;
    
    @Override
    protected void setupViews() {
        super.setupViews();
        // setElements must assign every view field used below (play, arrows, back, exercise,
        // peach, learn_block), because each is dereferenced without a null check except
        // play_audio.
        setElements();
        setLearnBlock();
        View view = getView();
        if (view != null) {
            // Posting defers the size setup and relayout of learn_block until the view has been
            // attached and measured.
            view.post(() -> {
                        initSize();
                        learn_block.invalidate();
                        learn_block.requestLayout();
                    }
            );
        }
        navController = Navigation.findNavController(getView());
        // Hidden until initGifView attaches a drawable and shows it.
        im_study_play.setVisibility(View.INVISIBLE);
        im_study_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a GIF is loaded are ignored, so audio never starts without its
                // animation.
                if (!gifLoaded){
                    return;
                }
                im_study_play.setVisibility(View.INVISIBLE);
                playAudio();
                playGif();

            }
        });


        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFoward();
            }
        });
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackwards();
            }
        });
        back_shool.setOnClickListener((v)->{
            navController.popBackStack();
        });



        if (play_audio != null){
            play_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio();
                }
            });
        }






        //点击进入练习模式
        exercise_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toExercise();
            }
        });

        int p = SPUtils.getInstance().getInt("peach");
        // A stored value of -1 is displayed as 0.
        peach.setText(p == -1 ? String.valueOf(0) : String.valueOf(p));
        peach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toStore();
            }
        });

        // End buttons are set only when there are chapters; at the start cursor (0,0) left is
        // hidden, and if the only chapter has one word, right is hidden too.
        if (!globalSchoolData.INSTANCE.getNeedStudyChapter().isEmpty()) {
            if (current == 0 && chapterIndex == 0)
                left_button.setVisibility(View.INVISIBLE);
            if (current == globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1
                    && chapterIndex == globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1)
                right_button.setVisibility(View.INVISIBLE);

            initGifView(getPath());
        }



    }
    


    /**
     * Stores true under the key grade + "test" + level; for example grade "g1" and level 3 give
     * the key "g1test3".
     */
    protected void record(int level) {
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "test" + level, true);
    }


    /**
     * Beyond building the path, this marks the current word studied, so every reload and every
     * audio play passes through that check.
     */
    private String getPath() {
        Chapter chapterCurrent = globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex);
        System.out.println("ChapterCurrent" + chapterCurrent.toString());
        // Gives "<encoded dictionary>/<encoded file name>" with no extension; callers append ".so"
        // for the GIF or ".so1" for audio.
        String path = decode.encodeSafe(chapterCurrent.getGroupWords().get(current).getDictionary()) + File.separator + decode.encodeSafe(chapterCurrent.getGroupWords().get(current).getWordFileName());
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity.
        WordsReviewViewModel wordsViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(WordsReviewViewModel.class);
        Word word = wordsViewModel.selectWord(chapterCurrent.getGroupWords().get(current).getWordName());
        // Updates only once: words already studied, or not found by selectWord, are left
        // untouched.
        if (word != null && !word.isStudied()) {
            word.setStudied(true);
            wordsViewModel.updateWords(word);
        }

        System.out.println("path" + path);
        return path;
    }

    private void initGifView(String path) {
        gifLoaded = false;
        lztFileUtils = LZTFileUtils.INSTANCE;
        setLearnBlock();
        gifSource = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so";
        GifDrawable gifDrawable = null;
        // An IOException while decoding leaves gifDrawable null, so a corrupt file takes the same
        // branch as a missing one.
        if (lztFileUtils.hasFile(gifSource)) {
            try {
                gifDrawable = new GifDrawable(gifSource);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (gifDrawable != null) {
            isRedownloading = false;
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    im_study_play.setVisibility(View.VISIBLE);

                }
            });

            learn_block.setImageDrawable(gifDrawable);
            // Stopped at once so the animation waits for the play button instead of starting on
            // load.
            gifDrawable.stop();
            gifDrawable.seekToFrame(gifDrawable.getFrameByteCount());
            gifLoaded = true;
            if(im_study_play != null) {
                im_study_play.setVisibility(View.VISIBLE);
            }
        } else if (im_study_play != null && !isRedownloading && !isBatchDownloading) {
            // GIF 文件丢失，隐藏播放按钮并自动重新下载当前单词。
            // isBatchDownloading 守卫：批量预下载期间跳过
            im_study_play.setVisibility(View.INVISIBLE);
            // Skipped when im_study_play is null, in which case a missing file just leaves the
            // view without a GIF.
            redownloadCurrentWord(path);
        }
    }

    private void redownloadCurrentWord(final String path) {
        isRedownloading = true;
        // Reads the word at the cursor when the call is made; the status check below uses the path
        // passed in.
        String dictionary = globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex)
                .getGroupWords().get(current).getDictionary();
        String encodedDict = decode.encodeSafe(dictionary);
        String grade = SPUtils.getInstance().getString("grade_all");
        // Grades absent from DownMap.map fall back to DownMap.path; the final URL is base + grade
        // segment + encoded dictionary + ".zip".
        String gradePath = DownMap.map.get(grade);
        String downloadPath = "https://content.example/res/iteracy/schoolOneToFourEVERY/"
                + (gradePath != null ? gradePath : DownMap.path) + encodedDict;
        String gifUrl = downloadPath + ".zip";
        String destPath = LZTFileUtils.INSTANCE.getSchoolDownloadPath(gifUrl);

        if (getContext() != null) {
            ProgressDialogUtil.INSTANCE.showProgressDialog(getContext());
        }

        final CDownloadStatusLiveData redownloadStatus = new CDownloadStatusLiveData();
        // Bound to the view lifecycle, so the observer is dropped if the view is destroyed before
        // the download ends.
        redownloadStatus.getDownloadStatus().observe(getViewLifecycleOwner(), new Observer<DownloadStatus>() {
            @Override
            public void onChanged(DownloadStatus downloadStatus) {
                String status = downloadStatus.getDownloadStatus();
                // Only the terminal statuses "unzip" and "failed" are handled; any other status is
                // ignored. Removing the observer makes the handling run once.
                if ("unzip".equals(status) || "failed".equals(status)) {
                    ProgressDialogUtil.INSTANCE.dismiss();
                    redownloadStatus.getDownloadStatus().removeObserver(this);
                    // 下载结束（解压或失败）后再次确认 .so 是否存在
                    String gifFilePath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so";
                    if (lztFileUtils.hasFile(gifFilePath)) {
                        isRedownloading = false;
                        initGifView(path);
                    } else {
                        // Cleared on failure too, so a later initGifView can try again.
                        isRedownloading = false;
                        ZDLog.e("StudyFragment", "redownload failed, file still missing: " + gifFilePath);
                    }
                }
            }
        });

        SchoolFileDownloadListener downloadListener = new SchoolFileDownloadListener(redownloadStatus, 1);
        FileDownloader.getImpl().create(gifUrl)
                .setPath(destPath)
                .setListener(downloadListener)
                .setAutoRetryTimes(3)
                .start();
    }

    private void playGif() {
        if (!gifLoaded) {
            return;
        }

        if(learn_block.getDrawable() instanceof GifDrawable){
            GifDrawable g = (GifDrawable) learn_block.getDrawable();
            // Loop count 1 plus reset plays the animation once from the first frame; the
            // completion listener set in initGifView then brings the play button back.
            g.setLoopCount(1);
            g.reset();
            g.start();

        }


    }

    private void playAudio() {
        // Going through getPath also marks the word as studied; a missing ".so1" file is skipped
        // silently.
        String audioPath = getPath();
        String audioAbsPath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + audioPath + ".so1";
        if (lztFileUtils.hasFile((audioAbsPath)))
            TTSMediaPlayer.getIntance().play(audioAbsPath);
    }

    private void goFoward() {
        // Stops any playing audio so it doesn't carry over to the next word.
        TTSMediaPlayer.getIntance().Stop();
        // current is pre-incremented. Landing on the last index reloads and may hide right; a
        // value below size is a middle word; reaching size moves on to word 0 of the next chapter.
        // Example: a chapter of 3 words at current 1 becomes 2 == size-1, and right hides if this
        // is the last chapter or the next one is empty.
        if (++current == globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
            //最后一词
            if ((chapterIndex == globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1
                    || globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex + 1).getGroupWords().size() == 0)
            ) {
                right_button.setVisibility(View.INVISIBLE);

            }


            if (current > 0 || chapterIndex > 0) {
                left_button.setVisibility(View.VISIBLE);

            }


            initGifView(getPath());


        } else if (current < globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()) {
            //播放当前章节字词
            initGifView(getPath());

            left_button.setVisibility(View.VISIBLE);

        } else if (chapterIndex < globalSchoolData.INSTANCE.getNeedStudyChapter().size() - 1
                || globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() == 1) {
            //进入下一章
            chapterIndex += 1;
            current = 0;
            initGifView(getPath());
            left_button.setVisibility(View.VISIBLE);

            // A single-word next chapter is treated as the end, so right is hidden there.
            if (globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() == 1) {
                right_button.setVisibility(View.INVISIBLE);

            }
        }
    }

    protected abstract void setElements();

    /**
     * Also called at the start of every initGifView, so implementations must be safe to run
     * repeatedly.
     */
    protected abstract void setLearnBlock();

    private void goBackwards() {
        //播放上一个字词， 或者回到上一个章节
        TTSMediaPlayer.getIntance().Stop();
        // current is pre-decremented. Reaching (0,0) hides left. current >= 0 stays in the
        // chapter. At -1 it moves to the last word of the previous chapter; for example
        // chapterIndex 1, current 0 becomes chapterIndex 0, current = size - 1 of chapter 0.
        if (--current == 0 && chapterIndex == 0) {
            initGifView(getPath());

            left_button.setVisibility(View.INVISIBLE);
            right_button.setVisibility(View.VISIBLE);
        } else if (current >= 0) {
            //播放当前章节
            initGifView(getPath());

            right_button.setVisibility(View.VISIBLE);
        } else if (chapterIndex >= 1) {
            //播放上一个章节
            chapterIndex -= 1;
            current = globalSchoolData.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1;
            initGifView(getPath());

            right_button.setVisibility(View.VISIBLE);
            if (chapterIndex == 0 && current == 0) {
                left_button.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCompleteDownload() {
        initGifView(getPath());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pause here pairs with resume in onResume, so audio continues from where it was when the
        // screen returns; onDestroy stops it.
        TTSMediaPlayer.getIntance().pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();


    }

    //进入下个练习
    protected abstract void toExercise();

    //进入商店
    protected abstract void toStore();

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }

    private void initSize() {
    }
}
