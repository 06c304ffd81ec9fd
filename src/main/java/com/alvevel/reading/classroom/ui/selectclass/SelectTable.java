/*
 * A two-pane picker built in code: a CardView on the left holds a vertical grade list, and a
 * three-column class grid sits to its right. setData copies in the grades and per-grade class
 * lists and selects the first grade. Tapping a grade swaps the grid's contents for that grade's
 * classes, and tapping a class marks it selected; each tap is reported to one
 * OnTableClickListener. Selection is kept both in currentGrade and currentClass and in each
 * entity's isSelect flag, which the view holders read when binding.
 */
package com.alvevel.reading.classroom.ui.selectclass;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.tvcast.R;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTable extends ConstraintLayout {
    private RecyclerView gradeRecycler;
    private RecyclerView classRecycler;
    private CardView cardView;
    /**
     * These three lists are the same instances the adapters hold, so they are only cleared and
     * refilled in place; assigning a new list would leave an adapter showing the old one.
     */
    private List<GradeEntity> grades = new ArrayList<>();
    private List<List<ClassEntity>> classesByGrade = new ArrayList<>();
    /**
     * Holds the selected grade's classes, copied from one entry of classesByGrade but containing
     * the same entity objects.
     */
    private List<ClassEntity> currentClasses = new ArrayList<>();

    private @Nullable GradeEntity currentGrade = null;
    private @Nullable ClassEntity currentClass = null;
    private OnTableClickListener tableClickListener;

    /**
     * A single callback serves both panes and is set through setOnTableClickListener.
     */
    public interface OnTableClickListener {
        /**
         * undoClass is whatever currentClass holds at that moment; a grade change does not clear
         * it, so it may be a class from an earlier grade, or null.
         */
        void onGradeSelected(GradeEntity grade, @Nullable ClassEntity undoClass);

        void onClassSelected(GradeEntity grade, @Nullable ClassEntity classe);
    }

    public SelectTable(Context context) {
        this(context, null);
    }

    public SelectTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The grade pane is built first because the class grid's constraints refer to cardView's
        // id.
        initGradeView();
        initClassView();
    }

    private @ColorInt
    int getColorCompat(@ColorRes int color, Context context) {
        // Context.getColor exists from API 23; older versions fall back to Resources.getColor.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    private void initGradeView() {
        gradeRecycler = new RecyclerView(getContext());
        gradeRecycler.setId(View.generateViewId());

        // Width -2 is WRAP_CONTENT, and height 0 lets the constraints decide the height.
        ConstraintLayout.LayoutParams cardParams = new ConstraintLayout.LayoutParams(-2, 0);
        cardParams.endToEnd = cardParams.startToStart = cardParams.topToTop = cardParams.bottomToBottom = getId();
        cardParams.horizontalBias = 0.0F;
        cardParams.verticalBias = 0.0F;
        setOptimizationLevel(7);
        cardView = new CardView(getContext());
        cardView.setId(View.generateViewId());
        addView(cardView, cardParams);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        cardView.addView(gradeRecycler, frameParams);
        cardView.setElevation(10.f);
        gradeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps a reference to the grades field itself, not a copy.
        gradeRecycler.setAdapter(new GradeAdapter(grades));
    }

    private void initClassView() {
        classRecycler = new RecyclerView(getContext());
        classRecycler.setId(View.generateViewId());
        // Both sizes are 0, so the constraints size the grid: to the right of the card, with the
        // same top and bottom as the card.
        ConstraintLayout.LayoutParams classParams = new ConstraintLayout.LayoutParams(0, 0);
        classParams.bottomToBottom = cardView.getId();
        classParams.topToTop = cardView.getId();
        classParams.leftToRight = cardView.getId();
        classParams.rightToRight = getId();

        addView(classRecycler, classParams);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        classRecycler.setLayoutManager(layoutManager);
        classRecycler.setAdapter(new ClassAdapter(currentClasses));
        classRecycler.setClipChildren(false);
        classRecycler.setFocusable(false);
        classRecycler.setClickable(false);
        // Adds 15 dp of horizontal padding, converted to pixels, on each side of the grid.
        int padding = DeviceUtils.dpToPx(15.0F, getContext());
        classRecycler.setPadding(padding, 0, padding, 0);
    }

    private class GradeViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        GradeViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }

        public void bind(GradeEntity gradeEntity) {
            textView.setText(gradeEntity.name);
            // Rows are drawn from isSelect alone, so the flag, not currentGrade, decides which row
            // looks selected.
            textView.setSelected(gradeEntity.isSelect);
            if (gradeEntity.isSelect) {
                textView.setTextColor(getColorCompat(R.color.indicator_text_blue, getContext()));
            } else {
                textView.setTextColor(getColorCompat(R.color.text_color_22, getContext()));
            }
        }
    }

    private class GradeAdapter extends RecyclerView.Adapter<GradeViewHolder> {

        private List<GradeEntity> grades;
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        GradeAdapter(List<GradeEntity> grades) {
            this.grades = grades;
        }

        @Override
        public void onBindViewHolder(@NonNull final GradeViewHolder holder, final int position) {
            holder.bind(grades.get(position));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener receives the
                    // new currentGrade.
                    selectGradeAt(position);
                    if (tableClickListener != null) {
                        tableClickListener.onGradeSelected(currentGrade, currentClass);
                    }
                }
            });
        }

        @NonNull
        @Override
        public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131493642, parent, false);
            return new GradeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return grades.size();
        }

    }

    @Nullable
    public ClassEntity getCurrentClssEntity() {
        // Null until a class is tapped; a later grade change leaves it unchanged.
        return currentClass;
    }

    @Nullable
    public GradeEntity getCurrentGradeEntity() {
        // Null before setData selects a grade, and again after setData is given an empty list.
        return currentGrade;
    }

    private void selectClassAt(int position) {
        // Tapping the class that is already selected changes nothing here, though onItemClick
        // still reports it.
        if (currentClasses.get(position) == currentClass) {
            return;
        }
        if (currentClass == null) {
            currentClass = currentClasses.get(position);
        } else {
            // The previous class's flag is cleared even when it belongs to another grade's list,
            // since a grade change keeps currentClass.
            currentClass.isSelect = false;
            currentClass = currentClasses.get(position);
        }
        currentClasses.get(position).isSelect = true;
        // Rebinding the whole grid redraws both the old cell and the new one.
        classRecycler.getAdapter().notifyDataSetChanged();
    }

    private void selectGradeAt(int position) {
        // An out-of-range position is ignored. With empty grades, setData clears the selection
        // and the grid before calling selectGradeAt(0).
        if (grades == null || position >= grades.size()) {
            return;
        }
        // Reselecting the current grade returns early, so its class list is not reloaded, while
        // GradeAdapter's listener still fires.
        if (grades.get(position) == currentGrade) {
            return;
        }
        // Example: with grade 0 current, tapping position 2 flags grade 2, unflags grade 0,
        // refreshes the list and loads classesByGrade.get(2) into the grid.
        grades.get(position).isSelect = true;
        if (currentGrade == null) {
            currentGrade = grades.get(position);
        } else {
            currentGrade.isSelect = false;
            currentGrade = grades.get(position);
        }
        gradeRecycler.getAdapter().notifyDataSetChanged();
        // classesByGrade must have an entry at this index, so the class lists given to setData
        // have to line up with the grades.
        loadClasses(position);
    }

    private class ClassViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        ClassViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public void bind(ClassEntity classEntity) {
            textView.setText(classEntity.name);
            // Because the flag lives on the entity stored in classesByGrade, a class chosen
            // earlier still shows as highlighted when its grade is loaded again.
            textView.setSelected(classEntity.isSelect);
            if (classEntity.isSelect) {
                textView.setTextColor(getColorCompat(R.color.indicator_text_blue, getContext()));
            } else {
                textView.setTextColor(getColorCompat(R.color.text_color_22, getContext()));
            }
        }

        public void onItemClick(int position, GradeEntity gradeEntity, @Nullable ClassEntity classEntity) {
            // The listener fires even when selectClassAt returned early for the same class.
            selectClassAt(position);
            if (tableClickListener != null) {
                tableClickListener.onClassSelected(gradeEntity, classEntity);
            }
        }
    }

    private class ClassAdapter extends RecyclerView.Adapter<ClassViewHolder> {

        private List<ClassEntity> classes;
        private LayoutInflater inflater;

        ClassAdapter(List<ClassEntity> classes) {
            inflater = LayoutInflater.from(getContext());
            this.classes = classes;
        }

        @Override
        public void onBindViewHolder(@NonNull final ClassViewHolder holder, final int position) {
            holder.bind(classes.get(position));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes the position captured at bind time together with the
                    // current grade.
                    holder.onItemClick(position, currentGrade, currentClasses.get(position));
                }
            });
        }

        @NonNull
        @Override
        public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131493585, parent, false);

            return new ClassViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return classes.size();
        }
    }

    public void setData(List<GradeEntity> grades, List<List<ClassEntity>> classes) {
        // Calling size() makes a null argument throw NullPointerException before any state
        // changes.
        grades.size();
        classes.size();

        // The contents are copied into the existing lists that the adapters hold.
        this.grades.clear();
        this.grades.addAll(grades);
        gradeRecycler.getAdapter().notifyDataSetChanged();
        classesByGrade.clear();
        classesByGrade.addAll(classes);
        if (grades.isEmpty()) {
            if (currentGrade != null) currentGrade.isSelect = false;
            if (currentClass != null) currentClass.isSelect = false;
            currentGrade = null;
            currentClass = null;
            currentClasses.clear();
            classRecycler.getAdapter().notifyDataSetChanged();
        }
        // Non-empty data selects the first grade and loads its classes; if that grade is the same
        // object as the current one, selectGradeAt returns early and the grid keeps its old
        // contents. currentClass is not reset here.
        selectGradeAt(0);
    }

    private void loadClasses(int position) {
        // The grid list is refilled in place from one entry of classesByGrade, so the grid shows
        // the same entity objects stored there.
        currentClasses.clear();
        currentClasses.addAll(classesByGrade.get(position));
        classRecycler.getAdapter().notifyDataSetChanged();
    }

    public void setOnTableClickListener(OnTableClickListener tableClickListener) {
        // Only one listener is held; a new call replaces the previous one, and null turns
        // callbacks off.
        this.tableClickListener = tableClickListener;
    }

}
