/*
 * Shows one coupon's details fetched from the server by the proof id in the launching intent,
 * draws a QR code for it, and lets the user give it to another user. onCreate reads the extras,
 * then getData fetches the Proof on the calling thread, fills the text views through setData and
 * wires the buttons through setListener. Giving runs from the present button to a dialog whose OK
 * handler calls presentProof. The dialog's scan button opens a capture screen, and its result
 * fills the recipient field in onActivityResult. A successful transfer sets the shared
 * Constant.isCertificateChanged flag and closes the screen.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.Proof;
import com.edu.bestlife.domain.ProofMine;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;
import com.zxing.activity.CaptureActivity;

public class MessageCouponActivity extends Activity{
	
	private TextView tvTitle; // 标题
	private TextView TvCouponInfoStorename;	//商家名
	private TextView TvCouponInfoCategory;	//商家种类
	private TextView TvCouponInfoDiscount; 	//优惠卡名字
	private TextView TvCouponInfoCode;		//优惠券码
	private TextView TvCouponInfoTimes;		//粒度
	private TextView TvCouponInfoDate;		//开始时间
	private TextView TvCouponInfoProofContent;	//优惠券使用规则
	private ImageView IvCouponInfoPic;			//二维码
	private Button BtnCouponInfoPresent;	//赠送
	/**
	 * Built in findViews; its input and buttons are looked up through the dialog, not the activity
	 * layout.
	 */
	private Dialog certificatePresentDialog; // 赠送电子凭证对话框
	private EditText EtPresentID;  //用户名输入框
	private ImageButton ImgBtnPresent;		//扫描二维码
	
	/**
	 * Request code for the scan screen, passed to startActivityForResult.
	 */
	private static final int GET_USERID = 0;
	/**
	 * Result code that onActivityResult treats as a scanned user id being returned.
	 */
	public static final int GET_USERID_SUCCESS = 1;
	public static final int GET_USERID_FAIL = 2;	
	
	private Button BtnPresentDialogOK;
	private Button BtnPresentDialogCancle;
	
	private String proofid = "";
	/**
	 * Recipient user id, taken from the dialog field or from a scan result.
	 */
	private String ruserid = "";
	private Proof proof;
	private String typeid = "";
	private Bitmap QRCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_coupon_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_common);

		findViews();
		Intent intent = getIntent();
		proofid = intent.getStringExtra("proofid");
		typeid = intent.getStringExtra("typeid");
		// When the extra is absent, coupno keeps its "" default, so the code view is shown empty.
		if (intent.getStringExtra("coupno") != null) {
			coupno = intent.getStringExtra("coupno");
		}
		getData();
	}

	/**
	 * Does nothing and shows no message when the network check fails; the detail request blocks
	 * the calling thread until it returns.
	 */
	private void getData(){
		if(NetUtil.isNetUseful()){
			proof = HttpUtils.getProofDetailed(proofid);
			if(proof!=null){
				// findViews runs again here, building a fresh dialog, so setListener must come
				// after this call to wire the dialog that is actually shown.
				findViews();
				setData();
				// Listeners are attached only for a non-empty proof id; otherwise the present
				// button stays inert.
				if(proofid!=null&&!proofid.equals("")){
					setListener();
				}else{
					showToast("对不起，凭证详情为空。");
				}
				// Any error while building the QR code is swallowed and the image view keeps its
				// layout default.
				try{
					Log.e("typeid", "" + typeid);
					// The payload starts with "EC;" and the proof id, the same shape
					// MessageDetailsActivity splits on ";" to reopen this screen.
					QRCode = Constant.Create2DCode("EC"+";"+proofid+";http://coupon.example;" );
					 if (QRCode != null) {
						 IvCouponInfoPic.setImageBitmap(QRCode);
					}
				}catch (Exception e) {
				}
			}else{
				showToast("获取数据失败");
			}
		}
	}
	String coupno="";
	/**
	 * Requires proof to be non-null and the views found; getData checks the first and calls
	 * findViews just before.
	 */
	private void setData(){
		TvCouponInfoStorename.setText(proof.getPoofname());		//商家名
		TvCouponInfoCategory.setText(proof.getProoftype());		//商家种类
		TvCouponInfoDiscount.setText(proof.getProofdiscount());		//优惠卡名字
		TvCouponInfoCode.setText(""+coupno);			//优惠券码
		TvCouponInfoTimes.setText(proof.getProofnumber());		//粒度
		TvCouponInfoDate.setText(proof.getProoftime());			//开始时间
		TvCouponInfoProofContent.setText(proof.getProofcontent());	//优惠券使用规则
		
	}
	
	ProofMine proofmine;
	private void setListener(){
		BtnCouponInfoPresent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {			
				certificatePresentDialog.show();
			}
		});
			
		BtnPresentDialogOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Read before the field is cleared below, so the id is not lost.
				ruserid = EtPresentID.getText().toString();
				
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EtPresentID.getWindowToken(), 0);
				EtPresentID.setText("");
				// Only an exactly empty string is rejected; spaces count as input.
				if(ruserid.equals("")){
					showToast("赠送人ID输入不完整");
				}else{
					presentProof(ruserid);
					// Dismissed after presentProof returns, whatever its outcome.
					certificatePresentDialog.dismiss();
				}
				
			}
		});
		
		BtnPresentDialogCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				certificatePresentDialog.dismiss();
			}
		});
		
		ImgBtnPresent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MessageCouponActivity.this, CaptureActivity.class);
				intent.putExtra("type", 11);
				startActivityForResult(intent, GET_USERID);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any returning screen that reports
		// GET_USERID_SUCCESS fills the recipient field from its USER_ID extra.
		switch (resultCode) {
			case MessageCouponActivity.GET_USERID_SUCCESS: 
				ruserid = data.getStringExtra("USER_ID");
				EtPresentID.setText(ruserid);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The server reply "0" means given, "-3" an empty recipient, anything else failure; a null
	 * reply or no network shows nothing.
	 */
	private void presentProof(String ruserid){
		if(NetUtil.isNetUseful()){
			String result = HttpUtils.presentProof(proofid, ruserid);
			if(result != null){
				if(result.equals("0")){
					showToast("赠送成功");
					// Set before finish so other screens reading the shared flag can tell the
					// coupon list changed.
					Constant.isCertificateChanged = true;
					finish();
				}else if(result.equals("-3")){
					showToast("被赠送人ID为空");
				}else{
					showToast("赠送失败");
				}
			}
		}
	}
	
	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	
	private void findViews() {
		tvTitle = (TextView)findViewById(R.id.tv_title_common);
		tvTitle.setText("优\t惠\t劵\t信\t息");
		TvCouponInfoStorename = (TextView)findViewById(R.id.TvCouponInfoStorename);
		TvCouponInfoCategory = (TextView)findViewById(R.id.TvCouponInfoCategory);
		TvCouponInfoDiscount = (TextView)findViewById(R.id.TvCouponInfoDiscount);
		TvCouponInfoCode = (TextView)findViewById(R.id.TvCouponInfoCode);
		TvCouponInfoTimes = (TextView)findViewById(R.id.TvCouponInfoTimes);
		TvCouponInfoDate = (TextView)findViewById(R.id.TvCouponInfoDate);
		TvCouponInfoProofContent = (TextView)findViewById(R.id.TvCouponInfoProofContent);
		IvCouponInfoPic = (ImageView)findViewById(R.id.IvCouponInfoPic);
		BtnCouponInfoPresent = (Button)findViewById(R.id.BtnCouponInfo);
		BtnCouponInfoPresent.setText("赠送电子券");
		
		certificatePresentDialog = new Dialog(this, R.style.dialog);
		certificatePresentDialog.setContentView(R.layout.certificate_present_dialog);		//赠送电子券对话框
		EtPresentID = (EditText)certificatePresentDialog.findViewById(R.id.EtPresentID);
		ImgBtnPresent = (ImageButton)certificatePresentDialog.findViewById(R.id.ImgBtnPresent);
		BtnPresentDialogOK = (Button)certificatePresentDialog.findViewById(R.id.BtnDialogPresent);
		BtnPresentDialogCancle = (Button)certificatePresentDialog.findViewById(R.id.BtnDialogCancle);
	}
}
