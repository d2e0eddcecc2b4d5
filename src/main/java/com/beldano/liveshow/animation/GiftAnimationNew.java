/*
 * Shows incoming gift notices in three fixed slots of a player view, queues the extras and hides
 * each slot after a countdown. startAnimationThread binds the slot views and passes them, with the
 * gift catalog, to GiftInfoNew, which holds the shown-slot array, the waiting queue and the view
 * list that the methods here read. addShowGiftEntity places a gift in a slot, merges it into one,
 * or queues it. A background AnimationThread ticks about every half second, counts down showTimes
 * and posts show or hide messages; the handler then runs showGift or hideGiftView, which refills
 * an expired slot from the queue head.
 */
package com.beldano.liveshow.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.liveshow.R;
import com.beldano.liveshow.animation.gift.GiftInfoNew;
import com.beldano.liveshow.model.entity.GiftViewEntity;
import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.liveshow.utils.customTextView.CustomFontTextView;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.ArrayList;
import java.util.List;

public class GiftAnimationNew {
	
	private static CustomFontTextView cftv_gift_one;
	private static CustomFontTextView cftv_gift_two;
	private static CustomFontTextView cftv_gift_three;

	private static TextView tv_gift_one;
	private static TextView tv_gift_two;
	private static TextView tv_gift_three;
	
	private static ImageView iv_gift_one;
	private static ImageView iv_gift_two;
	private static ImageView iv_gift_three;

	private static RelativeLayout rl_gift_one;
	private static RelativeLayout rl_gift_two;
	private static RelativeLayout rl_gift_three;

	private static View livePlayerView;//ListPlayerView

	//礼物动画显示的剩余时间，每次定时器执行时减一
	private static int showTimes[] = new int[]{0,0,0};
	
	/**
	 * With the thread sleeping 499 ms per tick, the default 4 keeps a gift on screen for roughly 2
	 * to 2.5 seconds after its last update.
	 */
	public static int showTime = 4;//当前默认的显示时长（按定时器执行次数计）。
	
	private final static int MESSAGE_HIDE_GIFT = 1;
	private final static int MESSAGE_SHOW_GIFT = 2;
	
	/**
	 * Built with Handler(Callback), so messages run on the Looper of the thread that first
	 * initializes this class; the view changes in showGift and hideGiftView need that to be the UI
	 * thread.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			//接收来自线程的消息，判断显示哪一条礼物还是隐藏哪一条礼物
			switch (msg.what) {
			case MESSAGE_SHOW_GIFT:
				showGift(msg.arg1);
				break;
			case MESSAGE_HIDE_GIFT:
				hideGiftView(msg.arg1);
				break;
			}
			return false;
		}
	});

	/**
	 * 初始化礼物动画线程
	 * @param giftEntityList  传入直播礼物集合，用来判断活动数据中是否存在此礼物。
	 * @param livePlayerView ListPlayerView
	 */
	public static void startAnimationThread(List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList,View livePlayerView){
		// The view must be stored before initView, which looks up every slot view inside it.
		GiftAnimationNew.livePlayerView = livePlayerView;
		initView();
		GiftInfoNew.startCheckGiftThread(giftEntityList);
		GiftInfoNew.startAnimationThread();
	}
	
	/**
	 * 释放动画线程
	 */
	public static void stopAnimationThread(){
		GiftInfoNew.clearList();
		GiftInfoNew.stopThread();
	}
	
	/**
	 * The three GiftViewEntity objects are built in slot order, so list index 0, 1, 2 lines up
	 * with showTimes and the shown-gift array; if a lookup throws, the exception is only printed
	 * and the old list stays cleared.
	 */
	private static void initView() {
		try {
			if(GiftInfoNew.getGiftViewEntityList()!=null){
				GiftInfoNew.getGiftViewEntityList().clear();
			}
			
			rl_gift_one = (RelativeLayout)livePlayerView.findViewById(R.id.rl_gift_one);
			rl_gift_two = (RelativeLayout)livePlayerView.findViewById(R.id.rl_gift_two);
			rl_gift_three = (RelativeLayout)livePlayerView.findViewById(R.id.rl_gift_three);
			
			iv_gift_one = (ImageView)livePlayerView.findViewById(R.id.iv_gift_one);
			iv_gift_two = (ImageView)livePlayerView.findViewById(R.id.iv_gift_two);
			iv_gift_three = (ImageView)livePlayerView.findViewById(R.id.iv_gift_three);
			
			tv_gift_one = (TextView)livePlayerView.findViewById(R.id.tv_gift_one);
			tv_gift_two = (TextView)livePlayerView.findViewById(R.id.tv_gift_two);
			tv_gift_three = (TextView)livePlayerView.findViewById(R.id.tv_gift_three);
			
			cftv_gift_one = (CustomFontTextView)livePlayerView.findViewById(R.id.custom_tv_gift_one);
			cftv_gift_two = (CustomFontTextView)livePlayerView.findViewById(R.id.custom_tv_gift_two);
			cftv_gift_three = (CustomFontTextView)livePlayerView.findViewById(R.id.custom_tv_gift_three);
			
			List<GiftViewEntity> giftViewEntityList = new ArrayList<GiftViewEntity>();
			giftViewEntityList.add(new GiftViewEntity(cftv_gift_one,tv_gift_one, iv_gift_one, rl_gift_one));
			giftViewEntityList.add(new GiftViewEntity(cftv_gift_two,tv_gift_two, iv_gift_two, rl_gift_two));
			giftViewEntityList.add(new GiftViewEntity(cftv_gift_three,tv_gift_three, iv_gift_three, rl_gift_three));
			
			GiftInfoNew.setGiftViewEntityList(giftViewEntityList);
			
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 添加要显示的礼物
	 * @param showGiftListEntity
	 * @return 礼物已显示或已放入等待列表时返回true，出错时返回false
	 */
	public static boolean addShowGiftEntity(ShowGiftListEntity showGiftListEntity) {
		boolean result = false;
		try {
			// This only raises isShowView so the ticking loop starts counting; it neither creates
			// nor starts a thread.
			startShowAnimationThread();//开始执行显示礼物的线程
			
			// A gift that cannot take or merge into a slot falls through to the queue, so the
			// result is true whenever no exception occurs.
			if(checkGiftIsShow(showGiftListEntity)){
				result = true;
			}else{
				result = checkGiftIsExist(showGiftListEntity);
			}
			
		} catch (Exception e) {e.printStackTrace();result = false;}
		
		return result;
	}
	
	/**
	 * 判断现在显示礼物是否包含解析中的礼物对象。
	 * 如果有，则叠加礼物的数量。并显示礼物
	 * @param showGiftListEntity
	 * @return 如果放入空位显示或叠加了数量，那么返回true，否则返回false
	 */
	private static boolean checkGiftIsShow(ShowGiftListEntity showGiftListEntity){
		boolean result = false;
		try {
			for (int i = 0; i < GiftInfoNew.getShowGifts().length; i++) {
				ShowGiftListEntity entity = GiftInfoNew.getShowGifts()[i];
				
				//判断当前的显示礼物列表为空，则直接显示
				if(entity == null){
					GiftInfoNew.getShowGifts()[i] = showGiftListEntity;
					showTimes[i] = showTime;
					sendMessage(MESSAGE_SHOW_GIFT, i);
					result = true;
					break;
				}
				
				//用于判断是否包含礼物
				if(entity.getUser_name().equals(showGiftListEntity.getUser_name())){
					if(entity.getGift_id() == showGiftListEntity.getGift_id()){
						int gift_counts = entity.getGift_counts() + showGiftListEntity.getGift_counts();
						GiftInfoNew.getShowGifts()[i].setGift_counts(gift_counts);
						
						showTimes[i] = showTime;
						sendMessage(MESSAGE_SHOW_GIFT, i); //存在礼物，则发送显示礼物的消息，更新礼物数量
						
						result = true;
					}
					//同一用户的不同礼物，返回false
					break;
				}
			}
		} catch (Exception e) {e.printStackTrace();result = false;}
		return result;
	}
	
	/**
	 * 检测提交的此条礼物是否存在活动数据中
	 * 如果存在，则在此判断是否需要加上数量后放入活动数据中或者直接放入
	 * @param showGiftListEntity
	 * @return 出错时返回false
	 */
	private static boolean checkGiftIsExist(ShowGiftListEntity showGiftListEntity){
		boolean result = true;
		try {
			int valueSize = GiftInfoNew.getShowGiftListEntityList().size();
			if(valueSize <= 0){
				GiftInfoNew.getShowGiftListEntityList().add(showGiftListEntity);
			}else{
				boolean merged = false;
				for (int i = 0; i < valueSize; i++) {
					ShowGiftListEntity entity = GiftInfoNew.getShowGiftListEntityList().get(i);
					if(entity.getUser_name().equals(showGiftListEntity.getUser_name())){
						if(entity.getGift_id() == showGiftListEntity.getGift_id()){
							int gift_counts = entity.getGift_counts() + showGiftListEntity.getGift_counts();
							GiftInfoNew.getShowGiftListEntityList().remove(i);
							entity.setGift_counts(gift_counts);
							GiftInfoNew.getShowGiftListEntityList().add(i, entity);
							merged = true;
							break;
						}
					}
				}
				if(!merged){
					GiftInfoNew.getShowGiftListEntityList().add(showGiftListEntity);
				}
			}
		} catch (Exception e) {e.printStackTrace();result = false;}
		return result;
	}
	
	/**
	 * 用于显示礼物的方法。
	 * 方法将需要显示的礼物id转换为图片路径，并加载图片显示
	 * @param position 如果为0，则显示的是第一条，如果为1，则是第二条。如果为2，则是第三条。
	 */
	private static void showGift(int position){
		try {
			ShowGiftListEntity entity = GiftInfoNew.getShowGifts()[position];
			GiftViewEntity giftViewEntity = GiftInfoNew.getGiftViewEntityList().get(position);
			int id = entity.getGift_id();
			// The reward id shows the count as an amount with a 汇豆 suffix; any other id shows it
			// after an X.
			if(id == GiftInfoNew.REWARD_GIFT_ID){
				giftViewEntity.getTv_gift_user().setText(entity.getUser_name()+" 打赏");
				giftViewEntity.getTv_gift_counts().setCustomText("", 20, entity.getGift_counts()+"汇豆", 36);
			}else{
				giftViewEntity.getTv_gift_user().setText(entity.getUser_name()+" 送");
				giftViewEntity.getTv_gift_counts().setCustomText("X", 20, entity.getGift_counts()+"", 36);
			}
			
			String giftPath = getGiftPathForId(id);
			VolleyManager.loaderImage(RequestConst.context, giftViewEntity.getIv_gift_image(), giftPath, 100, 100);
			giftViewEntity.getRl_gift_list().setVisibility(View.VISIBLE);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 隐藏指定position的礼物动画的方法。
	 */
	public static void hideGiftView(int position){
		try {
			// Every tick sends a hide message for each slot whose timer is zero, empty slots
			// included, so an empty slot is filled here as soon as the queue has an entry.
			if(showTimes[position] <= 0){
				GiftInfoNew.getShowGifts()[position] = null;
				if(GiftInfoNew.getShowGiftListEntityList().size() > 0){
					// A gift taken from the queue gets the full showTime, like a gift placed in a
					// free slot.
					GiftInfoNew.getShowGifts()[position] = GiftInfoNew.getShowGiftListEntityList().get(0);
					showTimes[position] = showTime;
					// The head is removed only after it is copied into the slot, which keeps the
					// queue first-in, first-out.
					GiftInfoNew.getShowGiftListEntityList().remove(0);
					showGift(position);
				}else{
					GiftInfoNew.getShowGifts()[position] = null;
					//列表隐藏
					GiftInfoNew.getGiftViewEntityList().get(position).getRl_gift_list().setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 用于根据传入的id获取到图片加载的路径和网址
	 * @param gift_id 传入现在的礼物id
	 * @return 返回礼物img路径，通过VolleyManager加载出图片
	 */
	private static String getGiftPathForId(int gift_id){
		String path = null;
		try {
			for (GiftListResponseEntity.ResultEntity.GiftEntity giftEntity : GiftInfoNew.getGiftEntityList()) {
				if(giftEntity.getGoods_id() == gift_id){
					path = giftEntity.getPath();
				}
			}
			path = ImageUrl.getUrl(path);
		} catch (Exception e) {e.printStackTrace();path = null;}
		return path;
	}
	
	/**
	 * 查看是否需要开启显示动画的线程
	 */
	public static void startShowAnimationThread() {
		try {
			if(AnimationThread.isShowView == false){
				AnimationThread.isShowView = true;
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * 用于执行切换动画的线程
	 */
	public static class AnimationThread extends Thread{
		
		public static boolean isStart = false ;
		public static boolean isShowView = false; // 判断是否开始启动显示动画
		
		@Override
		public void run() {
			try {
				// The loop runs while isStart stays true; an interrupt ends it through the catch.
				while(isStart){
					Thread.sleep(499);
					if(isShowView ){
						for (int i = 0; i < showTimes.length; i++) {
							// A positive timer is lowered and the slot redrawn, and a slot at zero
							// gets a hide message. With showTime 4 the gift is redrawn on four
							// ticks (4→3→2→1→0) and hidden on the fifth.
							if(showTimes[i] > 0){
								showTimes[i]--;
								sendMessage(MESSAGE_SHOW_GIFT,i);
							}else{
								sendMessage(MESSAGE_HIDE_GIFT,i);
							}
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * The slot index travels in arg1, and obtainMessage takes the Message from the shared pool.
	 */
	private static void sendMessage(int type ,int position){
		Message message = handler.obtainMessage(type);
		message.arg1 = position;
		message.sendToTarget();
	}
	
}
