package com.zenvono.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;

/**
 * A titled list of choices; tapping one reports its position and closes the dialog.
 */
abstract class ChoiceDialog extends BaseDialog {
    private final Activity activity;
    private final String title;

    ChoiceDialog(Activity activity, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
    }

    /** The text of each row. */
    abstract List<String> choices();

    abstract void onChoice(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "dialog_choice_list"), null);
        setContentView(view);
        ((TextView) ResourceUtil.findViewByName(activity, view, "tv_dialog_title")).setText(title);
        ListView listView = (ListView) ResourceUtil.findViewByName(activity, view, "lv_choice");
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, choices()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onChoice(position);
                dismiss();
            }
        });
    }
}
