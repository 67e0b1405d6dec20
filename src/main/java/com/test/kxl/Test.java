/*
 * Posts 30 messages to a caller-supplied Handler in one tight loop; each message has what 23 and a
 * GiveGift object that fastjson parses from a fixed JSON sample. The four samples differ only in
 * the nested gift's pic_url, so the receiver sees the same sender, receiver and gift_id with
 * different pictures.
 */
package com.test.kxl;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.GiveGift;

public class Test {

    /**
     * No delay between sends: all 30 messages are queued at once, and if the handler's looper runs
     * on the calling thread, none is handled before this method returns.
     */
    public static void TalkTestAnima(Handler handler){
        for (int i = 0; i < 30; i++) {
            // i runs from 0 to 29, so remainders 1, 2 and 3 occur 6 times each, and the else
            // branch, taking remainders 0 and 4, runs 12 times.
            int remainder = i%5;
            if(remainder == 1){
                // obtainMessage takes a pooled Message with the parsed object in obj, and
                // sendToTarget queues it on handler.
                handler.obtainMessage(23,
                        JSON.parseObject("{\"channel_id\":10000034,\"from_name\":\"用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/qichebaijian.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}",GiveGift.class)).sendToTarget();
            }else if(remainder == 2){
                handler.obtainMessage(23,
                        JSON.parseObject("{\"channel_id\":10000034,\"from_name\":\"用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/motuoche.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}",GiveGift.class)).sendToTarget();
            }else if(remainder == 3){
                handler.obtainMessage(23,
                        JSON.parseObject("{\"channel_id\":10000034,\"from_name\":\"用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/laoyeche.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}",GiveGift.class)).sendToTarget();
            }else{
                // Remainders 0 and 4 both land here, so this payload is sent twice in every cycle
                // of five.
                handler.obtainMessage(23,
                        JSON.parseObject("{\"channel_id\":10000034,\"from_name\":\"用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/falali.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}",GiveGift.class)).sendToTarget();
            }
        }
    }
}
