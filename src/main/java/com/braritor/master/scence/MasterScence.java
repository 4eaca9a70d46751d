/*
 * Keeps a challenge's state in three fields: the flag, the number answered and the answer array.
 * DataManager holds the questions and the index on screen, and a successful load replaces the
 * questions. The screen drives the calls: init or onResume loads, the click methods start a
 * challenge, and onPause closes an open question dialog. Closing it leaves the count unchanged, so
 * showCurrentQuestion can resume from there.
 */
package com.braritor.master.scence;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.braritor.AppDataHelper;
import com.braritor.base.BaseActivity;
import com.braritor.master.model.MasterQuestion;
import com.braritor.master.status.MasterStatus;
import com.braritor.rest.RestClient;
import com.braritor.rest.response.RestResult;
import com.braritor.util.JsonUtil;
import com.braritor.util.LogUtil;
import com.braritor.views.ToastHelper;
import com.braritor.widget.InterceptTouchFrameLayout;
import com.michaelchou.okrest.OnRestCompletedListener;

import java.util.List;

/**
 * The talent arena of a city. It loads the arena's status (its master and questions) from the
 * server and reports it to the MasterStatusListener: type 0 with the info, type 1 while the user's
 * challenge is in progress. A challenge shows the questions one after another, from the one on
 * screen, each in a dialog listing its options; answering them all sends the chosen options, in
 * question order, to the server, shows its message if the challenge failed and reloads the arena.
 * The arena frame takes no touches while the status loads.
 */
public class MasterScence {

    private final BaseActivity activity;
    private final InterceptTouchFrameLayout frame;
    /**
     * Created once for the scene's life; getDataManager hands out this same object, so the screen
     * can move its position.
     */
    private final DataManager dataManager = new DataManager();
    private MasterStatusListener statusListener;
    private MasterStatus status;
    private boolean challenging;
    /**
     * Counts the answers given in this challenge; answer compares it with the question count to
     * know when to submit.
     */
    private int answered;
    /**
     * One slot per question, indexed by position, so the submitted array is in question order
     * whichever question the challenge began at.
     */
    private String[] answers;
    private int cityId;
    private AlertDialog dialog;

    public MasterScence(BaseActivity activity, boolean challenging, int cityId, InterceptTouchFrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
        // init starts the first load, so the frame blocks touches from construction until the
        // server answers.
        init(challenging, cityId);
    }

    /** Loads the arena of the city; challenging tells whether a challenge is in progress. */
    public void init(boolean challenging, int cityId) {
        this.challenging = challenging;
        this.cityId = cityId;
        load();
    }

    public void setStatusListener(MasterStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    /** The seat is free: the user challenges for it. */
    public void clickIvMasterNone() {
        startChallenge();
    }

    /** The arena has a master: the user challenges the master. */
    public void clickLvMasterHave() {
        startChallenge();
    }

    /** Shows the question the challenge is at. */
    public void showCurrentQuestion() {
        MasterQuestion question = dataManager.current();
        if (question == null) {
            return;
        }
        // Type 2 splits between every pair of characters: (?!^) matches each empty gap except the
        // start, so "ABCD" gives A, B, C and D. Other types split on the delimiter, so "yes", the
        // delimiter and "no" give yes and no.
        String[] options = question.type == 2 ? question.options.split("(?!^)")
                : question.options.split("<--\u5206\u5272\u7b26-->");
        dialog = new AlertDialog.Builder(activity).setTitle(question.title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // options comes from this call, so the chosen text, not its index, is what
                        // gets stored.
                        answer(options[which]);
                    }
                }).show();
    }

    public void onResume() {
        load();
    }

    public void onPause() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void startChallenge() {
        // The count restarts but the position is kept, so the challenge begins at the question on
        // screen and wraps round.
        challenging = true;
        answered = 0;
        // Sized from the last successful load, since questions stays null until one succeeds.
        answers = new String[dataManager.questions.size()];
        // Reported before the first dialog, so the listener sees type 1 as soon as the challenge
        // starts.
        report();
        showCurrentQuestion();
    }

    private void answer(String option) {
        // With three questions starting at position 2, the answers fill slots 2, 0 and 1 while
        // answered counts 1, 2 and 3.
        answers[dataManager.position % answers.length] = option;
        answered++;
        if (answered < dataManager.questions.size()) {
            dataManager.replacePosition((dataManager.position + 1) % dataManager.questions.size());
            showCurrentQuestion();
        } else {
            // All answered: the array goes to the server as a JSON string, together with the
            // user's account id.
            RestClient.getRestMethod().challengeTalentArena(cityId, AppDataHelper.getCurrentAccountId(),
                    JsonUtil.toJSONString(answers), new OnRestCompletedListener<RestResult>() {
                        @Override
                        public void onCompleted(RestResult result) {
                            if (result.getError() > 0) {
                                ToastHelper.ToastLog(result.getMessage(), activity);
                            }
                            // Runs whether the server accepted or refused, so the flag is cleared
                            // and the arena reloaded either way.
                            init(false, cityId);
                        }
                    });
        }
    }

    private void load() {
        // Touches are blocked while the request runs and let through again on any answer, error or
        // not.
        frame.setInterceptTouch(true);
        RestClient.getRestMethod().getTalentArenaStatus(cityId, new OnRestCompletedListener<RestResult>() {
            @Override
            public void onCompleted(RestResult result) {
                frame.setInterceptTouch(false);
                // On a server error, or a val that parses to null, the old status and questions
                // stay.
                if (result.getError() > 0) {
                    LogUtil.d(result.getMessage());
                    return;
                }
                MasterStatus.MasterInfo info = JsonUtil.parseObject(result.getVal(), MasterStatus.MasterInfo.class);
                if (info != null) {
                    status = new MasterStatus(info);
                    // position is not reset here; current takes it modulo the new size.
                    dataManager.questions = info.questions;
                    report();
                }
            }
        });
    }

    private void report() {
        // Nothing is reported before a successful load or without a listener; a listener set later
        // hears only the next report.
        if (statusListener != null && status != null) {
            statusListener.update(challenging ? 1 : 0, status);
        }
    }

    /** The arena's questions and the one on screen. */
    public static class DataManager {

        private List<MasterQuestion> questions;
        private int position;

        public void replacePosition(int position) {
            this.position = position;
        }

        MasterQuestion current() {
            // Taking position modulo the size keeps an old position valid: position 5 with 3
            // questions shows question 2.
            return questions == null || questions.isEmpty() ? null : questions.get(position % questions.size());
        }
    }

    public interface MasterStatusListener {
        void update(int type, MasterStatus masterStatus);
    }
}
