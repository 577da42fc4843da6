/*
 * Collects a contact name, phone number and feedback text under a custom title bar, and passes
 * them to HttpUtils.getUserIdear when the commit button is pressed. onCreate installs the layout
 * and the title, then findViews binds the widgets, then setListener wires the button. This order
 * matters because the listener reads the fields that findViews fills.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.utils.HttpUtils;

/**
 * 用户意见反馈
 */
public class FeedbackActivity extends Activity {
    private TextView tvTitle;

    private EditText etName; // 联系人
    private EditText etPhone; // 联系电话
    private EditText etInput; // 用户意见
    private Button btnCommit; // 提交按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature must be requested before setContentView, and the title layout
        // can only be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_feedback);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_common);
        findViews(); // 获取控件
        setListener(); // 设置监听器
    }

    private void findViews(){
        tvTitle = (TextView) findViewById(R.id.tv_title_common);
        tvTitle.setText("意\t见\t反\t馈");
        etName = (EditText) findViewById(R.id.Et_feedback_name);
        etPhone = (EditText) findViewById(R.id.Et_feedback_phone);
        etInput = (EditText) findViewById(R.id.Et_feedback_input);
        btnCommit = (Button) findViewById(R.id.Btn_feedback_commit);

    }

    private void setListener(){
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Name = etName.getText().toString();
                String Phone = etPhone.getText().toString();
                String Input = etInput.getText().toString();
                // Fields are checked in order, and only the first empty one is reported: with both
                // name and phone empty, only the name toast appears. Text made only of spaces is
                // not empty here and passes.
                if(Name.equals("")){
                    Toast.makeText(getApplication(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
                }else if(Phone.equals("")){
                    Toast.makeText(getApplication(), "电话不能为空！", Toast.LENGTH_SHORT).show();
                }else if(Input.equals("")){
                    Toast.makeText(getApplication(), "意见不能为空！", Toast.LENGTH_SHORT).show();
                }else{
                	HttpUtils.getUserIdear(Name, Phone, Input);
                    // The screen closes right after the call, without waiting for any result.
                    FeedbackActivity.this.finish();
                }
            }
        });
    }
}
