/*
 * Screen for picking one class from the grade and class data held by ClassInfoManager. initData
 * turns that data into a grade list plus a parallel list of class lists and hands both to
 * SelectTable. The table listener records the chosen grade and class, enables the confirm button
 * and shows the choice. The confirm tap reports an event and passes the chosen names and numbers
 * to PublicClassSelectActivity.finishWithClassResult.
 */
package com.alvevel.reading.classroom.ui.selectclass;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.classroom.manager.ClassInfoManager;
import com.alvevel.reading.classroom.model.ClassInfo;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;

import app.analytics.ReportUtils;
import com.obvalia.utils.toast.ToastHelper;
import app.router2.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共班级选择
 */
public class PublicSchoolClassSelectActivity extends BaseActivity {

    @BindView(R.id.selectedClassLabel)
    TextView selectedClassLabel;

    @BindView(R.id.selectTable)
    SelectTable selectTable;

    @BindView(R.id.sureBtn)
    Button sureBtn;

    private GradeEntity selectedGrade;
    private ClassEntity selectedClass;

    public static void openGroupClassSelect(Activity activity) {
        // Navigation goes through Router by path, not through an Intent for this class.
        Router.getInstance().open(activity, "/im/group/select/class");
    }

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, PublicSchoolClassSelectActivity.class);
        // Request code 1 identifies this result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected boolean initData() {
        // Both lists are built from the same grades in the same order, so index i in each
        // describes the same grade, which SelectTable relies on.
        selectTable.setData(
                buildGradeList(ClassInfoManager.getInstance().getClassInfo()),
                buildClassLists(ClassInfoManager.getInstance().getClassInfo())
        );
        return true;
    }

    @Override
    protected void getViews() {
        ReportUtils.onEvent(this, "class_public", "选择班级页");
    }

    private List<GradeEntity> buildGradeList(ClassInfo classInfo) {
        List<GradeEntity> gradeEntities = new ArrayList<>(classInfo.grades.size());
        List<ClassInfo.Grade> grades = classInfo.grades;
        for (ClassInfo.Grade grade : grades) {
            gradeEntities.add(new GradeEntity(grade.level, grade.name));
        }
        return gradeEntities;
    }

    private List<List<ClassEntity>> buildClassLists(ClassInfo classInfo) {
        List<List<ClassEntity>> lists = new ArrayList<>();
        for (ClassInfo.Grade grade : classInfo.grades) {
            List<ClassEntity> classList = new ArrayList<>();
            // A grade without classes still adds an empty list, which keeps the indices aligned.
            for (ClassInfo.Classe classe : grade.classes) {
                classList.add(new ClassEntity(classe.name, classe.num));
            }
            lists.add(classList);
        }
        return lists;
    }

    @Override
    protected void registerListeners() {
        selectTable.setOnTableClickListener(new SelectTable.OnTableClickListener() {
            @Override
            public void onGradeSelected(GradeEntity grade, @Nullable ClassEntity undoClass) {

            }

            @Override
            public void onClassSelected(GradeEntity grade, @Nullable ClassEntity classe) {
                if(classe == null){
                    return;
                }
                // Grade and class are stored together, so whenever selectedClass is non-null
                // selectedGrade is too, which onSureClick relies on.
                selectedGrade = grade;
                selectedClass = classe;
                sureBtn.setEnabled(true);
                selectedClassLabel.setVisibility(View.VISIBLE);
                // The names are joined with no separator, e.g. "Grade 3" and "Class 2" show as
                // "Grade 3Class 2".
                selectedClassLabel.setText(grade.name + classe.name);
            }
        });
    }

    @OnClick(R.id.sureBtn)
    public void onSureClick(View view) {
        // Without a chosen class, a toast is shown and no event is reported.
        if(selectedClass == null){
            ToastHelper.showLong(R.string.please_select_correct_class);
            return;
        }
        ReportUtils.onEvent(this, "class_public", "选择班级页_确认");
        PublicClassSelectActivity.finishWithClassResult(this, selectedGrade.name, selectedGrade.level, selectedClass.name, selectedClass.num);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_public_school_class_select;
    }
}
