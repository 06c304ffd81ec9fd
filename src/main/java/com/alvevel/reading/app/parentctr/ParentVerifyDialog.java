/*
 * Asks the user to enter a three-digit code before running a pass action. The dialog draws three
 * random indexes from 0 to 8, shows each as a Chinese numeral, and offers a 3-column grid of
 * digits 1 to 9. Each tap fills the next answer slot and folds its correctness into allCorrect.
 * After the third tap, a match dismisses the dialog and runs onPass, while a mismatch vibrates and
 * clears the slots after 300 ms. step and allCorrect are shared between onNumberPicked and
 * resetInputs.
 */
package com.alvevel.reading.app.parentctr;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.RefreshAdapter;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.R;

import app.analytics.ReportUtils;
import app.daltenix.ad.AdItem2;

import com.obvalia.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParentVerifyDialog extends BaseDialog {
    private RecyclerView numberGrid;
    private ImageView closeButton;
    private TextView hint1, hint2, hint3;
    private TextView answer1, answer2, answer3;
    /**
     * Holds 0-based indexes, so the digit the user must tap for slot i is answerCode[i] + 1.
     */
    private int[] answerCode = new int[3];
    private RefreshAdapter adapter;
    private NumberClickListener numberListener;


    /**
     * Index of the next answer slot to fill, from 0 to 3. At 3 no switch case matches, so further
     * taps are ignored until resetInputs sets it back to 0.
     */
    private int step;
    private boolean allCorrect;
    private Runnable onPass;

    public interface NumberClickListener{
        void onNumberClick(int number);
    }

    private static final int[] DIGITS = new int[]{1,2,3,4,5,6,7,8,9};
    /**
     * These are the formal Chinese numerals for one to nine, in the same order as DIGITS, so an
     * answerCode value indexes its hint directly.
     */
    private static final String[] CHINESE_DIGITS = new String[]{"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getDialogLayoutRes() {
        return 2131493224;
    }

    @Override
    public boolean isCancelBackClick() {
        return false;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }

    /**
     * allCorrect is not cleared here because the first pick of the next round sets it to true
     * again. Exceptions are printed rather than thrown.
     */
    private void resetInputs() {
        try {
            step = 0;
            answer1.setText(null);
            answer1.setBackgroundResource(2131232982);
            answer2.setText(null);
            answer2.setBackgroundResource(2131232982);
            answer3.setText(null);
            answer3.setBackgroundResource(2131232982);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void generateCode(){
        Random random = new Random();
        for (int i = 0; i < answerCode.length; i++){
            // nextInt(9) returns 0 to 8, which covers every CHINESE_DIGITS index, and repeats are
            // allowed. For example, the codes {4, 0, 8} show 伍 壹 玖 and expect the taps 5, 1, 9.
            answerCode[i] = random.nextInt(9);
        }
    }

    /**
     * number is the tapped digit (1 to 9) and is compared as number - 1 against the code for the
     * current slot.
     */
    private void onNumberPicked(int number){
        switch (step){
            case 0:
                answer1.setText("" + number);
                answer1.setBackground(null);
                // This restarts the result at each first pick, so a failed earlier round does not
                // carry over.
                allCorrect = true;
                allCorrect &= (number - 1) == answerCode[step];
                step ++;
                break;
            case 1:
                answer2.setText("" + number);
                answer2.setBackground(null);
                allCorrect &= (number - 1) == answerCode[step];
                step ++;
                break;
            case 2:
                answer3.setText("" + number);
                answer3.setBackground(null);
                allCorrect &= (number - 1) == answerCode[step];
                step ++;
                // Only after all three slots are filled is the result judged. A single wrong
                // digit, for example 5, 2, 9 against the codes {4, 0, 8}, fails the whole round.
                if (allCorrect){
                    dismiss();
                    if (onPass != null){
                        onPass.run();
                    }
                    ReportUtils.reportTaggedDefault("家长验证", "通过");
                }else {
                    vibrate();
                    // The 300 ms delay keeps the wrong third digit visible before the slots clear.
                    // The reset runs on answer1's message queue.
                    answer1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetInputs();
                        }
                    }, 300);
                    ReportUtils.reportTaggedDefault("家长验证", "未通过");
                }
                break;
        }
    }

    /**
     * The entry point. onPass is stored before the dialog is queued, so it is in place whenever
     * the dialog is shown.
     */
    public static void show(FragmentActivity activity, Runnable onPass){
        ParentVerifyDialog dialog = new ParentVerifyDialog();
        dialog.onPass = onPass;
        DialogManager.getInstance().enqueueDialog(dialog, activity, new AdItem2(), null);
    }

    private void vibrate() {
        try {
            // The "vibrator" key is the system vibrator service. The pattern waits 0 ms, vibrates
            // for 500 ms, and does not repeat (-1). A failure is caught and printed.
            Vibrator vibrator = (Vibrator) getContext().getSystemService("vibrator");
            vibrator.vibrate(new long[]{0, 500}, -1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initDialogView(View dlgView) {
        closeButton = dlgView.findViewById(R.id.ivClose);
        hint1 = dlgView.findViewById(R.id.tvNumberHint1);
        hint2 = dlgView.findViewById(R.id.tvNumberHint2);
        hint3 = dlgView.findViewById(R.id.tvNumberHint3);
        answer1 = dlgView.findViewById(R.id.tvAnswer1);
        answer2 = dlgView.findViewById(R.id.tvAnswer2);
        answer3 = dlgView.findViewById(R.id.tvAnswer3);
        numberGrid = dlgView.findViewById(R.id.rvNumberBlock);

        // Must run before the hints are set, because they read answerCode. Every build of the view
        // gets a new code.
        generateCode();

        hint1.setText(CHINESE_DIGITS[answerCode[0]]);
        hint2.setText(CHINESE_DIGITS[answerCode[1]]);
        hint3.setText(CHINESE_DIGITS[answerCode[2]]);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ReportUtils.reportTaggedDefault("家长验证", "关闭按钮_click");
            }
        });
        adapter = new RefreshAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        numberGrid.setLayoutManager(layoutManager);
        numberGrid.setAdapter(adapter);

        final int horizontalSpacing = DisplayUtils.dpToPx(10.0F, getContext());
        final int verticalSpacing = DisplayUtils.dpToPx(15.0F, getContext());

        // Every cell gets 10 dp on the left and right and 15 dp below, so neighbouring cells sit
        // 20 dp apart horizontally.
        numberGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
                outRect.bottom = verticalSpacing;
            }
        });

        numberListener = new NumberClickListener() {

            @Override
            public void onNumberClick(int number) {
                onNumberPicked(number);
            }
        };
        // Creates one item per entry of DIGITS, so the grid holds 1 to 9 in three rows of three,
        // all sharing numberListener.
        List<ParentCtrNumberItem> modelItems = new ArrayList<>();
        for (int i=0; i<DIGITS.length; i++){
            modelItems.add(new ParentCtrNumberItem(DIGITS[i], numberListener));
        }
        adapter.replaceItems(modelItems,true);

        ReportUtils.reportTaggedDefault("家长验证", "弹窗_show");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
