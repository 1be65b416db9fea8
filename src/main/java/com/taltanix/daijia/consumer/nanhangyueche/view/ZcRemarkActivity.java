/*
 * Edits a car-order remark: the EditText starts with the text_content extra, and pressing ensure
 * returns the text as remarkStr with RESULT_OK.
 */
package com.taltanix.daijia.consumer.nanhangyueche.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.consumer.nanhangyueche.R;

/**
 * 专车备注：带入 text_content，返回 remarkStr
 */
public class ZcRemarkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zc_remark);
        final EditText etRemark = (EditText) findViewById(R.id.remark);
        etRemark.setText(getIntent().getStringExtra("text_content"));
        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Trimmed, so input of only spaces comes back as an empty string. Leaving with
                // Back sets no result and returns no data.
                data.putExtra("remarkStr", etRemark.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
