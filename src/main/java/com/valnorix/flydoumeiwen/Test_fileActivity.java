/*
 * Lists the file names in the fei-dou-meiwen-txt folder on external storage and shows a file's
 * whole text in a dialog when its name is tapped. The names are read once in onCreate into
 * listName. That list backs the adapter and maps a tapped position back to a file. The back button
 * finishes the screen.
 */
package com.valnorix.flydoumeiwen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 功能：查看已下载的文章文件
 */
public class Test_fileActivity extends Activity {

	private File dir = null;
	private ArrayList<String> listName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filexml);

		TextView mPath = (TextView) findViewById(R.id.mPath);
		ListView list_file_xml = (ListView) findViewById(R.id.list_file_xml);
		Button button_filexml_back = (Button) findViewById(R.id.button_filexml_back);

		// InfoActivity下载的文章所在文件夹
		dir = new File(Environment.getExternalStorageDirectory(), "fei-dou-meiwen-txt");
		mPath.setText(dir.getPath());
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				listName.add(file.getName());
			}
		}
		list_file_xml.setAdapter(new ArrayAdapter<String>(this, R.layout.file_now,
				R.id.textview_file_now_title, listName));

		list_file_xml.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header rows, so the position indexes listName directly.
				String strName = listName.get(position);
				new AlertDialog.Builder(Test_fileActivity.this).setTitle(strName)
						.setMessage(readFile(new File(dir, strName)))
						.setPositiveButton("确定", null).show();
			}
		});
		button_filexml_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String readFile(File file) {
		// The buffer is sized from the file's length. If opening or reading fails, the stack trace
		// is printed and the buffer is returned as it stands. The bytes are decoded with the
		// platform's default charset.
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream inStream = new FileInputStream(file);
			inStream.read(data);
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(data);
	}
}
