/*
 * Maps marker substrings from UrlInterceptType to one shared strategy instance each, and picks the
 * strategy for a URL by plain substring search. The map is filled once in a static block when the
 * class initializes. getInstance hands out a single factory through a lazily initialized holder
 * class. Because each instance is shared across calls, a strategy must keep no per-call state.
 */
package com.dj.zigonglanternfestival.urlintercept;

import java.util.HashMap;
import java.util.Set;

public class UrlInterceptFactory {

     /**
      * Declared above the static block, so it already exists when the block fills it.
      */
     private static HashMap<String , UrlInterceptStrategy> strategyMap = new HashMap<>();
     public static class  UrlInterceptFactoryInner{
         static UrlInterceptFactory urlInterceptFactory = new UrlInterceptFactory();
     }

     public static UrlInterceptFactory getInstance(){
         return UrlInterceptFactoryInner.urlInterceptFactory;
     }

     static{
         strategyMap.put(UrlInterceptType.CALL_PHONE,new CallPhoneStrategy());
         strategyMap.put(UrlInterceptType.MY_CAR_ID,new MyCarIllegalStrategy());
         strategyMap.put(UrlInterceptType.TRAFFIC_OPRATION,new TrafficOprationStrategy());
         strategyMap.put(UrlInterceptType.VOICE_CHANNAL,new VoiceChannalStrategy());
         strategyMap.put(UrlInterceptType.TALK_CHANNAL,new TalkChannalStrategy());
         strategyMap.put(UrlInterceptType.TALK_CHANNAL_LIVE,new TalkChannalLiveStrategy());
         strategyMap.put(UrlInterceptType.TALK_CHANNAL_CONTENT,new TalkChannalContentStrategy());
         strategyMap.put(UrlInterceptType.EXIT_XMXING_NET,new ExitXmXingNetStrategy());
         strategyMap.put(UrlInterceptType.GET_USER_ID,new PersonInfoStrategy());
         strategyMap.put(UrlInterceptType.MY_DRIVER_ID,new MyDriverIllegalStrategy());
         strategyMap.put(UrlInterceptType.MY_WALLET,new MyWalletStrategy());
         strategyMap.put(UrlInterceptType.ZTZT_WC,new DoTopicFinishStrategy());
         strategyMap.put(UrlInterceptType.SHARE,new ShareStrategy());
         strategyMap.put(UrlInterceptType.LOTTERY,new LotteryStrategy());
         strategyMap.put(UrlInterceptType.REWARD,new RewardTalkStrategy());
         strategyMap.put(UrlInterceptType.BANKE_PAY_FINISH,new BankePayFinishStrategy());
         strategyMap.put(UrlInterceptType.SAFE_AUTHENTICATION,new SafeAuthenticationStrategy());
         strategyMap.put(UrlInterceptType.H5_NATIVE,new TianFuHangH5CallZhiFuBaoPayStrategy());//H5 阿里支付
         strategyMap.put(UrlInterceptType.H5_WEIXIN,new XMJYCallH5WeiXinPayStrategy());//H5 微信支付
     }

     /**
      * Returns the first strategy whose key appears anywhere in url, or null; url must be
      * non-null. Keys are checked in HashMap order, not in the order they were added, so a URL
      * holding both "mycarid=" and "action=htxx" gets whichever the map yields first.
      */
     public UrlInterceptStrategy  create(String url){

         Set<String> keys =  strategyMap.keySet();
         for (String key : keys){
             if(url.contains(key)){
                 return strategyMap.get(key);
             }
         }
         return null;
     }
}
