/*
 * Groups the integer command codes that SocketClass passes as cmd into enums, one per
 * hundred-range: USER_LOGIN 1001 to 1099, FRIEND 1101 to 1199, VOICETYPE 1201 to 1299 and
 * SYSTEMTYPE 1301 to 1399, with HEARTBEAT as the bare 0. Each enum has the same helpers. getValue
 * returns the code, valueOf(int) maps a code back to its constant through a map built on first
 * use, hasValue checks membership by scanning values(), and toString appends the code to the name.
 * Because the ranges do not overlap, a code belongs to at most one enum.
 */
package com.jallerel.chat.data;

import java.util.HashMap;

public class MessageType {
    /**
     * Matches the cmd == 0 test in SocketClass's reader, which answers such frames itself.
     */
    public static final int HEARTBEAT = 0;
    /**
     * Codes 1001 to 1007 plus OTHER at 1099. SocketClass itself passes CONNECT_SUCCESS and
     * CONNECT_FAIL to the listener, with null data, when the socket opens or fails.
     */
    public enum USER_LOGIN {
        CHECK_USER(1001),
        CONNECT_SUCCESS(1002),
        CHECK_USER_SUCCESS(1003),
        CHECK_USER_FAIL(1004),
        LOG_OUT(1005),
        CONNECT_FAIL(1006),
        OTHER_PHONE_LOGIN(1007),
        OTHER(1099);

        private int value;
        private USER_LOGIN(int value){
            this.value=value;
        }
        /**
         * The first valueOf call fills this with one entry per constant; the codes are unique, so
         * no entry is overwritten.
         */
        private static HashMap<Integer, USER_LOGIN> map = null;
        /**
         * Overloads the compiler-made valueOf(String). valueOf(1006) gives CONNECT_FAIL, while an
         * unlisted code such as 1050 gives null, so callers must check the result.
         */
        public static USER_LOGIN valueOf(int value) {
            if(map == null){
                map = new HashMap<Integer, USER_LOGIN>();
                for (USER_LOGIN type : values()) {
                    map.put(type.value, type);
                }
            }

            return map.get(value);
        }
        @Override
        public String toString() {    //要求将枚举值转换成字符串
            // Prints the name and then the code, for example CONNECT_FAIL1006; use name() when
            // only the constant name is needed.
            return super.toString()+value;
        }
        public int getValue(){
            return this.value;
        }
        /**
         * Scans values() rather than the map, so it works before any valueOf call; hasValue(1099)
         * is true and hasValue(1008) is false.
         */
        public static boolean hasValue(int num) {
            boolean b = false;
            for(USER_LOGIN a : USER_LOGIN.values()) {
                if(a.getValue() == num) {
                    b = true;
                    break;
                }
            }
            return b;
        };

    }

    /**
     * Codes 1101 to 1149 without gaps, plus OTHER at 1199; the helpers below work as in
     * USER_LOGIN, so valueOf(1104) gives RECEIVEMSG.
     */
    public enum FRIEND {
        I_READY(1101),
        I_FRIEND_LIST(1102),
        SEND_MSG(1103),
        RECEIVEMSG(1104),
        SEND_PERSSION(1105),//权限
        RECEIV_PERSSION(1106),
        REQUEST_FRIEND(1107), //发送到服务器的请求
        AGREE_FRIEND(1108), //同意
        REJECT_FRIEND(1109), //拒绝
        DELETE_FRIEND(1110), //删除
        DELETE_FRIEND_SUCCESS(1111), //删除好友成功
        SEND_MSG_FAIL_NO_FRIEND(1112), //发消息不是好友
        FRIEND_ONLINE(1113), //好友上线
        FRIEND_OFFLINE(1114), //好友下线
        QUERY_FRIEND(1115), //搜索好友
        REQUEST_FRIEND_TIMEOUT(1116), //请求好友超时
        REJECT_FRIEND_SUC(1117), //拒绝好友成功
        AGREE_FRIEND_SUC(1118), //同意添加好友成功
        REQUEST_FRIEND_SUC(1119), //请求添加好友成功
        REPEAT_REQUEST_FRIEND(1120), //申请不能重复提交
        IS_OLD_FRIEND(1121), //请求好友 对方已是好友
        DELETE_FRIEND_REQUEST(1122), //删除好友请求记录
        DELETE_FRIEND_REQUEST_SUC(1123), //删除好友请求记录成功
        CREATE_GROUP(1124), //创建群
        CREATE_GROUP_SUC(1125), //创建群成功
        SEND_GPS(1126), //上传GPS坐标
        GET_AROUND_USER(1127), //获取周围的人
        GET_POLYGON_USER(1128), //获取周围多边形区域的人
        JOIN_GROUP(1129), //加入群
        EXIT_GROUP(1130), //退群
        JOIN_GROUP_SUC(1131), //加入群成功
        EXIT_GROUP_SUC(1132), //退群成功
        GET_GROUP_INFO(1133), //获取GroupInfo
        USER_GROUP_INFO_LIST(1134), //获取用户 加入的群
        ADD_OTHER_JOIN_GROUP(1135), //邀请入群
        ADD_OTHER_JOIN_GROUP_SUC(1136),
        ADD_OTHER_JOIN_GROUP_FAIL(1137),
        DELETE_OTHER_ON_GROUP(1138), //踢出群
        DELETE_OTHER_ON_GROUP_SUC(1139),
        DELETE_OTHER_ON_GROUP_FAIL(1140),

        I_READY_NONEED_FRIENDLIST(1141), //准备就绪 不需要好友列表
        REQUEST_FRIEND_FAILED(1142), //请求添加好友失败
        GET_FRIEND_LIST(1143), //获取好友列表
        DELETE_FRIEND_FAILED(1144), //删除好友失败
        SEND_PERSSION_FAILED(1145), //修改权限失败
        REQUEST_FRIEND_NEW(1146), //新好友添加
        AUTO_ADD_SERVICE_FRIEND(1147), //自动添加一个客服好友
        AUTO_ADD_SERVICE_FRIEND_SUC(1148), //自动添加一个客服好友成功
        AUTO_ADD_SERVICE_FRIEND_FAILED(1149), //自动添加一个客服好友失败
        OTHER(1199);

        private int value;
        private FRIEND(int value){
            this.value=value;
        }
        private static HashMap<Integer, FRIEND> map = null;
        /**
         * Uses the same lazy build as USER_LOGIN; valueOf(1150) lies inside the FRIEND range, but
         * no constant has that code, so it returns null.
         */
        public static FRIEND valueOf(int value) {
            if(map == null){
                map = new HashMap<Integer, FRIEND>();
                for (FRIEND type : values()) {
                    map.put(type.value, type);
                }
            }

            return map.get(value);
        }
        @Override
        public String toString() {    //要求将枚举值转换成字符串
            return super.toString()+value;
        }
        public int getValue(){
            return this.value;
        }
        public static boolean hasValue(int num) {
            boolean b = false;
            for(FRIEND a : FRIEND.values()) {
                if(a.getValue() == num) {
                    b = true;
                    break;
                }
            }
            return b;
        };
    }

    /**
     * Codes 1201 to 1223 without gaps, plus OTHER at 1299; valueOf(1224) returns null and
     * hasValue(1224) returns false.
     */
    public enum VOICETYPE {
        CREATE_VOICE(1201), //创建语音
        JOIN_VOICE(1202), //加入语音
        EXIT_VOICE(1203), //退出语音
        REQUEST_MIC(1204), //请求麦
        REQUEST_VOICE(1205), //邀请语音
        GET_FIXED_CHANNEL_LIST(1206), //查询固定频道用户列表
        USER_CHANGE(1207), //固定频道用户人数变量
        JOIN_VOICE_SUC(1208), //加入语音频道 回复成功
        REQUEST_MIC_SUC(1209), //申请麦成功
        REQUEST_MIC_FAIL(1210), //申请麦失败
        FREE_MIC(1211), //麦下麦
        MIC_HOLD(1212), //抱麦
        REPORT_USER(1213), // 举报用户
        REPORT_SUCCESS(1214), // 举报成功
        REPORT_FAIL(1215), // 举报失败
        REPORT_WARNING(1216),
        VOICE_GO_OUT(1217), // 其他设备进入频道
        FORCE_FREE_MIC(1218), // 强制的下麦
        CREATE_GROUP_VOICE(1219), //创建群语音
        INVITE_VOICE(1220), // 邀请进入语音
        JOIN_VOICE_FAIl(1221), // 加入失败
        USER_CHANGE_ADD(1222), // 多加上了一个人的通知
        USER_CHANGE_REMOVE(1223), // 少了一个人
        OTHER(1299);

        private int value;

        private VOICETYPE(int value) {
            this.value = value;
        }

        private static HashMap<Integer, VOICETYPE> map = null;

        public static VOICETYPE valueOf(int value) {
            if (map == null) {
                map = new HashMap<Integer, VOICETYPE>();
                for (VOICETYPE type : values()) {
                    map.put(type.value, type);
                }
            }

            return map.get(value);
        }

        @Override
        public String toString() {    //要求将枚举值转换成字符串
            return super.toString() + value;
        }

        public int getValue() {
            return this.value;
        }

        public static boolean hasValue(int num) {
            boolean b = false;
            for (VOICETYPE a : VOICETYPE.values()) {
                if (a.getValue() == num) {
                    b = true;
                    break;
                }
            }
            return b;
        }

        ;
    }

    /**
     * Codes 1301 to 1303 plus OTHER at 1399; a cmd such as 1302 fails the USER_LOGIN, FRIEND and
     * VOICETYPE hasValue checks and passes only this one.
     */
    public enum SYSTEMTYPE {
        SYSTEM_MESSAGE(1301), //系统消息
        NEW_SYSTEM_MESSAGE_NOTICE(1302), //通知客户端有新的系统推送
        GET_SUGGEST_MESSAGE(1303), // 获取约集请求消息
        OTHER(1399);

        private int value;

        private SYSTEMTYPE(int value) {
            this.value = value;
        }

        private static HashMap<Integer, SYSTEMTYPE> map = null;

        public static SYSTEMTYPE valueOf(int value) {
            if (map == null) {
                map = new HashMap<Integer, SYSTEMTYPE>();
                for (SYSTEMTYPE type : values()) {
                    map.put(type.value, type);
                }
            }

            return map.get(value);
        }

        @Override
        public String toString() {    //要求将枚举值转换成字符串
            return super.toString() + value;
        }

        public int getValue() {
            return this.value;
        }

        public static boolean hasValue(int num) {
            boolean b = false;
            for (SYSTEMTYPE a : SYSTEMTYPE.values()) {
                if (a.getValue() == num) {
                    b = true;
                    break;
                }
            }
            return b;
        }

        ;
    }
}
