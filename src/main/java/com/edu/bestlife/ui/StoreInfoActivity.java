/*
 * Shows one store's details, fetched by the id in the "storeid" extra. onCreate finds the views
 * and reads the id, then getData fetches the store and, on success, fills the views and attaches
 * the button listeners. The first proof in the store's list supplies the discount text and the id
 * passed to the proof screen. The go-to button passes the store's coordinates to the map screen.
 * With no network nothing is shown, and a failed fetch shows a toast instead.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.ProofRecommend;
import com.edu.bestlife.domain.Store;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

import net.tsz.afinal.FinalBitmap;

/**
 * 商家详情, 由列表, 消息页面的BI链接或扫码打开 (extra "storeid")
 */
public class StoreInfoActivity extends Activity {

	private TextView tvTitle;
	private TextView TvStoreInfoStoreName;		//商家名
	private ImageView ImgStoreInfoStoreLogo;	//Logo
	private TextView TvStoreInfoGoodsDiscount;	//优惠
	private Button BtnStoreInfoGetProof;		//查看凭证
	private RatingBar RbStoreInfoProsperous;	//繁忙程度
	private TextView TvStoreInfoPerConsume;		//人均消费
	private TextView TvStoreInfoStoreAddress;	//地址
	private TextView TvStoreInfoStorePho;		//电话
	private TextView TvStoreInfoStoreOpening;	//营业时间
	private Button BtnStoreInfoStoreGoTo;		//到这里去
	private TextView TvStoreInfoStoreLabel;		//标签
	private TextView TvStoreInfoStoreFeature;	//特色
	private TextView TvStoreInfoStoreSurroundings;	//周边
	private TextView TvStoreInfoStoreIntro;		//简介
	private TextView TvStoreInfoComplainPho;	//投诉电话
	private TextView TvStoreInfoIntroduction;	//凭证简介

	/**
	 * Replaced by the intent extra in onCreate, which sets it to null when the extra is absent.
	 */
	private String storeid = "";
	/**
	 * Set only by getData; the listeners read it, which is why they are attached only after a
	 * successful fetch.
	 */
	private Store store;
	/**
	 * Stays null when the store has no proofs, and the proof button checks for that.
	 */
	private ProofRecommend proof;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_store_info);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_common);
		findViews();
		// Read after findViews and before getData, which sends it as the request parameter.
		storeid = getIntent().getStringExtra("storeid");
		getData();
	}

	private void getData() {
		// With no connection the method does nothing: no toast, no data and no listeners, so both
		// buttons stay inert.
		if (NetUtil.isNetUseful()) {
			// getStoreDetail is synchronous, so onCreate waits here for the request, up to the
			// connect and read timeouts in HttpUtils.
			store = HttpUtils.getStoreDetail(storeid);
			if (store != null) {
				setData();
				// Listeners are attached only here, so after a failed fetch neither button handles
				// clicks.
				setListener();
			} else {
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void setData() {
		TvStoreInfoStoreName.setText(store.getStorename());
		TvStoreInfoStoreAddress.setText(store.getStoreaddress());
		TvStoreInfoStorePho.setText(store.getStorepho());
		TvStoreInfoStoreOpening.setText(store.getStoreopening());
		TvStoreInfoStoreLabel.setText(store.getStorelabel());
		TvStoreInfoStoreFeature.setText(store.getStorefeature());
		TvStoreInfoStoreIntro.setText(store.getStoreintro());
		TvStoreInfoStoreSurroundings.setText(store.getStoresurroundings());
		TvStoreInfoPerConsume.setText(store.getPerconsume());
		TvStoreInfoComplainPho.setText(store.getComplainpho());
		try {
			// The busyness value comes as a string, for example "3.5" gives three and a half
			// stars; a null or non-numeric value throws, and the rating bar keeps its layout
			// default.
			RbStoreInfoProsperous.setRating(Float.parseFloat(store.getProsperous()));
		} catch (Exception e) {
		}
		/**
		 * 图片加载类用Final
		 */
		try {
			// Any failure while creating or configuring the image loader is swallowed, and the
			// logo view stays as laid out.
			FinalBitmap fb = FinalBitmap.create(this);
			fb.configLoadingImage(R.drawable.recommend_default_logo);
			// The store's logo value is appended to a fixed prefix to form the image address, and
			// the loading image shows until the logo arrives.
			fb.display(ImgStoreInfoStoreLogo, "http://shop.example/permissions" + store.getStorelogo());
		} catch (Exception e) {
		}
		// 只显示第一张凭证
		if (store.getProofs() != null && !store.getProofs().isEmpty()) {
			// proof is set only here, so for a store without proofs the proof button does nothing.
			proof = store.getProofs().get(0);
			TvStoreInfoGoodsDiscount.setText(proof.getGoodsdiscount());
			TvStoreInfoIntroduction.setText(proof.getIntroduction());
		}
	}

	private void setListener() {
		BtnStoreInfoGetProof.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Guards stores without proofs; the click then does nothing.
				if (proof == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(StoreInfoActivity.this, MessageCouponActivity.class);
				intent.putExtra("proofid", proof.getProofid());
				startActivity(intent);
			}
		});
		BtnStoreInfoStoreGoTo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StoreInfoActivity.this, StoreInfoMapActivity.class);
				// The keys are "latitude" and "lontitude", and the map screen has to read these
				// exact spellings.
				intent.putExtra("latitude", store.getStorelatitude());
				intent.putExtra("lontitude", store.getStorelong());
				startActivity(intent);
			}
		});
	}

	/**
	 * Every field must be looked up here before setData or setListener use it.
	 */
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title_common);
		tvTitle.setText("商家详情");
		TvStoreInfoStoreName = (TextView) findViewById(R.id.TvStoreInfoStoreName);
		ImgStoreInfoStoreLogo = (ImageView) findViewById(R.id.ImgStoreInfoStoreLogo);
		TvStoreInfoGoodsDiscount = (TextView) findViewById(R.id.TvStoreInfoGoodsDiscount);
		BtnStoreInfoGetProof = (Button) findViewById(R.id.BtnStoreInfoGetProof);
		RbStoreInfoProsperous = (RatingBar) findViewById(R.id.RbStoreInfoProsperous);
		TvStoreInfoPerConsume = (TextView) findViewById(R.id.TvStoreInfoPerConsume);
		TvStoreInfoStoreAddress = (TextView) findViewById(R.id.TvStoreInfoStoreAddress);
		TvStoreInfoStorePho = (TextView) findViewById(R.id.TvStoreInfoStorePho);
		TvStoreInfoStoreOpening = (TextView) findViewById(R.id.TvStoreInfoStoreOpening);
		BtnStoreInfoStoreGoTo = (Button) findViewById(R.id.BtnStoreInfoStoreGoTo);
		TvStoreInfoStoreLabel = (TextView) findViewById(R.id.TvStoreInfoStoreLabel);
		TvStoreInfoStoreFeature = (TextView) findViewById(R.id.TvStoreInfoStoreFeature);
		TvStoreInfoStoreSurroundings = (TextView) findViewById(R.id.TvStoreInfoStoreSurroundings);
		TvStoreInfoStoreIntro = (TextView) findViewById(R.id.TvStoreInfoStoreIntro);
		TvStoreInfoComplainPho = (TextView) findViewById(R.id.TvStoreInfoComplainPho);
		TvStoreInfoIntroduction = (TextView) findViewById(R.id.TvStoreInfoIntroduction);
	}
}
