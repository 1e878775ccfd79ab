/*
 * Loads one native ad for a placement id and reports the outcome through the base class callbacks.
 * loadAd builds a NativeAd whose listener keeps the first valid INativeAdData from the returned
 * list in mINativeAdData. On success it sends a JSON ready payload through onReady; any failure
 * goes through onFail or onError, and then the loader is released. showAd and click use the stored
 * data with mNativeAdContainer and do nothing until a load has set it. close reports onClose
 * before releasing the loader.
 */
package com.telvonix.sdk.ad;

import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: OppoNativeAdImpl
 * @description: oppo原生广告实现类
 */
public class OppoNativeAdImpl extends OppoAbstractAd {
    private static final String TAG = "TPF.OPPO_AD_SDK.NATIVE";
	/**
	 * Passed to the ad data on show and click; setAdContainer can replace it before those calls.
	 */
	protected ViewGroup mNativeAdContainer;
	
    /**
     * Takes each element in turn while onAdSuccess scans the list, and the scan stops at the first
     * one whose isAdValid is true; it is cleared when none is valid.
     */
    protected INativeAdData mINativeAdData;
    protected NativeAd mOppoNativeAd = null;

    public OppoNativeAdImpl(String posId, ViewGroup adContainer) {
        this.posId = posId;
	    this.mNativeAdContainer = adContainer;
    }

	
	/**
	 * 设置广告容器
	 *
	 * @param container
	 */
	@Override
	public void setAdContainer(ViewGroup container) {
		this.mNativeAdContainer = container;
	}
    
    @Override
    public void loadAd(final TPFSdkInfo info) {
	    mOppoNativeAd = new NativeAd(TPFSdk.getInstance().getContext(), posId, new INativeAdListener() {

            @Override
            public void onAdSuccess(List<INativeAdData> data) {
                boolean result = false;
            	// Keeps the first entry that is non-null and valid; for [invalid, valid, valid]
            	// the second entry is kept and reported as ready.
            	if(data != null && data.size() > 0) {
		            for(int i = 0, count = data.size(); i < count; i++) {
			            mINativeAdData = data.get(i);
			            if(mINativeAdData != null && mINativeAdData.isAdValid()) {
				            result = true;
				            break;
			            }
		            }
	            }
	            if(result) {
		            sendReadyCallback(info);
                } else {
		            // An empty, null or all-invalid list is reported as failure code -1, and the
		            // stored data is cleared and the loader then released.
		            mINativeAdData = null;
		            onFail("no ad", -1, info);
		            destroy();
	            }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
            	onFail("onAdFailed: " + error.getMsg(), error.code, info);
	            destroy();
            }

            @Override
            public void onAdError(NativeAdError error, INativeAdData data) {
            	onError("onAdError: " + error.getMsg(), error.getCode(), info);
	            destroy();
            }
        });
        // Loading starts only here, after the listener is attached; results come back only through
        // the callbacks above.
        mOppoNativeAd.loadAd();
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        if(mINativeAdData != null){
        	mINativeAdData.onAdShow(mNativeAdContainer);
        	super.onShow(info);
        }
    }

    @Override
    public void destroy() {
        if (mOppoNativeAd != null) {
            mOppoNativeAd.destroyAd();
            mOppoNativeAd = null;
        }
    }

    /**
     * 广告获取成功，通知APP层广告可用
     *
     */
    private void sendReadyCallback(TPFSdkInfo info) {
	    // The ready payload always holds AdId, AdType, AdResult and SdkErrCode 0, plus button
	    // text, title and description, the first image URL, the first icon URL and the logo URL
	    // when each is present; a JSONException is only printed, and onReady still gets the fields
	    // filled so far.
	    JSONObject object = new JSONObject();
	    try {
		    object.put("AdId", posId);
		    object.put("AdType", getAdType());
		    object.put("AdResult", "ad ready");
		    object.put("SdkErrCode", 0);
		    if(mINativeAdData != null) {
			    object.put("BtnText", mINativeAdData.getClickBnText());
			    object.put("Title", mINativeAdData.getTitle());
			    object.put("Desc", mINativeAdData.getDesc());
			    if(mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
				    object.put("ImgUrl", mINativeAdData.getImgFiles().get(0).getUrl());
			    }
			    if(mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
				    object.put("IconUrl", mINativeAdData.getIconFiles().get(0).getUrl());
			    }
			    if(mINativeAdData.getLogoFile() != null) {
				    object.put("AdLogoUrl", mINativeAdData.getLogoFile().getUrl());
			    }
		    }
	    } catch(JSONException e) {
		    e.printStackTrace();
	    }
	    onReady(info, object);
    }
	
	
	@Override
	public void click(final TPFSdkInfo info) {
    	if(mINativeAdData != null) {
		    mINativeAdData.onAdClick(mNativeAdContainer);
		    super.onClick(info);
	    }
	}
	
	@Override
	public void close(final TPFSdkInfo info) {
    	TPFLog.d(TAG, "close:" + info.toString());
		super.onClose(info);
    	// The loader is released after the close callback, while mINativeAdData keeps its value.
    	destroy();
	}
	
	@Override
	int getAdType() {
		return 4;
	}
}
