// Stand-in server, cars: the vehicle and driving-licence registry (vehicles, licences), the users' bound
// cars (cars) and licences (drivers), violations and their self-service processing, decisions and payment orders.
// A violation is "clbj" 0 (open) until it is processed (clbj 1, gets a decision number jdsbh, jkbj 0 = unpaid). Paying
// goes through the payment stand-ins, which answer unpaid, so an order stays unpaid here too (jkbj never turns 1).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static server.PandaServer.fail;
import static server.PandaServer.needLogin;
import static server.PandaServer.ok;

/**
 * Serves the car endpoints of the server: the constructor maps each path to a handler, and every
 * handler reads and changes the shared lists (vehicles, licences, cars, drivers, violations,
 * orders, history) through s. Multi-step flows (binding, queries, self-service processing) keep
 * their progress in the steps map, under a key that is handed to the client as step_key. A later
 * call must send that key from the same user. A code must be requested before it can be checked,
 * because a step with no code fails the check. Steps are removed only when a car or licence
 * binding or a processing completes; query steps stay in the map.
 */
class CarRoutes {
    private static final String OFFICE = "自贡市公安局交通警察支队";
    private final PandaServer s;
    /** step_key -> the step of a binding or a processing: {uid, kind, phone, code, verified, ...} */
    private final Map<String, JSONObject> steps = new ConcurrentHashMap<>();
    private final Random random = new Random();

    CarRoutes(PandaServer s) {
        this.s = s;
        String api1 = "/login/panda_api_new1/";
        s.put(api1 + "anonymous_car_illegal_list.php", this::anonymousList);
        s.put(api1 + "get_bind_carwfinfo.php", this::boundCarList);
        s.put(api1 + "get_illegal_car_and_driver.php", this::carAndDriver);
        s.put(api1 + "get_binding_cars_illegal.php", this::allCars);
        s.put("/user_api/api1/collect_all_illegal_list.php", this::allCars);
        s.put("/user_api/api1/collect_car_illegal_list.php", this::oneCar);
        s.put(api1 + "check_driver_info.php", this::checkDriver);
        s.put(api1 + "get_jsrwfcx_mine.php", this::driverViolations);
        s.put(api1 + "get_user_list_jsrwfcx.php", this::driverViolations);
        s.put("/panda_api_new/get_captcha_jsrwfcx.php", this::queryCode);
        s.put("/panda_api_new/get_captcha_wfcx.php", this::queryCode);
        s.put("/panda_api_new/check_captcha_jsrwfcx.php", this::checkQueryCode);
        s.put("/panda_api_new/check_captcha_wfcx.php", this::checkQueryCode);
        s.put("/panda_api_new/car_illegal_list_zzcf.php", this::verifiedCarList);
        s.put("/panda_api_new/check_vip.php", this::checkVip);
        s.put("/user_api/is_vip.php", this::isVip);
        // binding (com.jallerel.traffic.punish)
        String u = "/user_api/api1/";
        s.put(u + "get_car_info.php", this::carInfo);
        s.put(u + "phone_code_bind_car.php", this::bindCode);
        s.put(u + "binding_car.php", this::bindCar);
        s.put(u + "binding_cars.php", this::bindCars);
        s.put(u + "have_binding_information.php", this::bindings);
        s.put(u + "have_binding_car_information.php", this::carDetail);
        s.put(u + "delete_binding_cars.php", this::deleteCars);
        s.put(u + "get_cars_by_driver.php", this::carsByDriver);
        s.put(u + "binding_driver_information_one.php", this::driverOne);
        s.put(u + "binding_driver_information_two.php", this::bindCode);
        s.put(u + "binding_driver_information_three.php", this::driverThree);
        s.put("/user_api/xxdy/sfdy.php", this::subscriptions);
        // the legacy binding screens (com.dalvebex.panda.person)
        s.put("/panda_api_new/check_car_phone.php", r -> legacyCar(r, false));
        s.put("/panda_api_new/phone_code_bind_car.php", r -> legacyCar(r, true));
        s.put("/panda_api_new/phone_code_change_bind_car.php", r -> legacyCar(r, true));
        s.put("/panda_api_new/bind_car.php", this::legacyBind);
        s.put("/panda_api_new/change_bind_car.php", this::legacyBind);
        s.put("/panda_api_new/delete_car.php", this::legacyDelete);
        s.put("/api/vehicleLicenseOcr.php", this::ocr);
        s.put("/api/driverLicenseOcr.php", this::ocr);
        // self-service processing (com.dalvebex.panda.selfpunishment)
        String pn = "/panda_api_new/";
        s.put(pn + "agency_notice.php", this::agencyNotice);
        s.put(pn + "get_wfcl_captcha.php", this::processCode);
        s.put(pn + "check_wfcl_captcha.php", this::checkProcessCode);
        s.put(pn + "illegal_notice.php", r -> notice(r, "违法行为告知"));
        s.put(pn + "punish_notice.php", r -> notice(r, "处罚前告知"));
        s.put(api1 + "process_punish.php", this::process);
        s.put(pn + "punish_decision.php", this::decision);
        s.put("/payment/get_illegal_info.php", this::decisionExists);
        s.put("/payment/get_illegal_info_etc.php", this::payInfo);
        s.put("/api50/payment/type.php", r -> ok().fluentPut("selectPosition", "1").fluentPut("uninstall_msg", "未安装对应的支付应用")
                .fluentPut("data", s.list("payTypes")));
        s.put("/api50/payment/entryClick.php", r -> { // the click on a payment entry, counted in the state
            s.list("entryClicks").add(new JSONObject(true).fluentPut("entryType", r.get("entryType")).fluentPut("time", PandaServer.now()));
            return ok().fluentPut("msg", "已记录");
        });
        s.put(api1 + "get_order_number.php", this::order);
        s.put(api1 + "front_pay_success_tfbank.php", this::paid);
        s.put(u + "check_really_success.php", this::paid);
        s.put(u + "get_operate_history.php", this::history);
        s.put(u + "delete_operate_history.php", this::deleteHistory);
    }

    // ---- registry ----

    /** A plate as the registry writes it: "C12345" from the binding screens gets the province 川. */
    static String plate(String hphm) {
        String p = hphm.trim().toUpperCase();
        return p.isEmpty() || Character.UnicodeScript.of(p.codePointAt(0)) == Character.UnicodeScript.HAN ? p : "川" + p;
    }

    JSONObject vehicle(String hphm) {
        return s.find("vehicles", "hphm", plate(hphm));
    }

    /** The registry's car of a query without account (hphm, hpzl if given, cjh: at least the last 6 of the VIN), or null. */
    static JSONObject queriedCar(PandaServer s, PandaServer.Request r) {
        JSONObject car = s.find("vehicles", "hphm", plate(r.get("hphm")));
        String cjh = r.get("cjh").trim().toUpperCase();
        return car == null || cjh.length() < 6 || !car.getString("clsbdh").endsWith(cjh)
                || (!r.get("hpzl").isEmpty() && !r.get("hpzl").equals(car.getString("hpzl"))) ? null : car;
    }

    /** The licence of a query by licence and file number, or null when either does not match. */
    static JSONObject queriedLicence(PandaServer s, String jszh, String dabh) {
        JSONObject licence = s.find("licences", "jszh", jszh.trim().toUpperCase());
        return licence != null && licence.getString("dabh").equals(dabh.trim()) ? licence : null;
    }

    /** The user's binding of a plate, or null. */
    JSONObject boundCar(String uid, String hphm) {
        for (Object o : s.carsOf(uid)) {
            if (plate(hphm).equals(((JSONObject) o).getString("hphm"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject licenceOf(String uid) {
        JSONObject binding = s.find("drivers", "uid", uid);
        return binding == null ? null : s.find("licences", "jszh", binding.getString("jszh"));
    }

    static String mask(String phone) {
        return phone == null || phone.length() < 11 ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String typeName(String hpzl) {
        return "01".equals(hpzl) ? "大型汽车" : "02".equals(hpzl) ? "小型汽车" : "07".equals(hpzl) ? "普通摩托车" : "51".equals(hpzl) ? "大型新能源汽车"
                : "52".equals(hpzl) ? "小型新能源汽车" : "其他车辆";
    }

    /** The code of a plate type's name (typeName's), "99" for another. */
    static String typeCode(String name) {
        for (String code : new String[]{"01", "02", "07", "51", "52"}) {
            if (typeName(code).equals(name)) {
                return code;
            }
        }
        return "99";
    }

    /** One violation as the lists show it (Outcome / IllegalEntity / CarAndDriverLicenseIllegal fields): type 1 open, 2 a decision to pay. */
    JSONObject outcome(JSONObject v, String uid) {
        JSONObject car = vehicle(v.getString("hphm"));
        boolean mine = uid != null && boundCar(uid, v.getString("hphm")) != null;
        boolean open = !"1".equals(v.getString("clbj"));
        return new JSONObject(true).fluentPut("xh", v.getString("id")).fluentPut("hphm", v.getString("hphm"))
                .fluentPut("hpzl", car == null ? "02" : car.getString("hpzl")).fluentPut("wfsj", v.getString("wfsj"))
                .fluentPut("wfdz", v.getString("wfdz")).fluentPut("wfdd", v.getString("wfdz")).fluentPut("wfxw", v.getString("wfxw"))
                .fluentPut("fkje", v.getString("fkje")).fluentPut("jf", v.getString("wfjfs")).fluentPut("znj", String.valueOf(late(v)))
                .fluentPut("clbj", open ? "0" : "1").fluentPut("jkbj", nz(v.getString("jkbj"), "0"))
                .fluentPut("sfkcl", open && mine && v.getIntValue("wfjfs") < 12 ? "1" : "0")
                .fluentPut("jdsbh", nz(v.getString("jdsbh"), "")).fluentPut("clsj", nz(v.getString("clsj"), ""))
                .fluentPut("cljgmc", open ? "" : OFFICE).fluentPut("cjjgmc", OFFICE).fluentPut("jkmc", "")
                .fluentPut("sfzwt", "1").fluentPut("wztpdz", "").fluentPut("wztpmsg", "").fluentPut("is_publish_illegal_img_switch", "0")
                .fluentPut("zt_url", "").fluentPut("subscribe_wap_url", "").fluentPut("subscribe_button_name", "")
                .fluentPut("type", open ? "1" : "2").fluentPut("is_my", mine ? "1" : "0").fluentPut("skip_captcha", "0");
    }

    static String nz(String v, String dflt) {
        return v == null ? dflt : v;
    }

    /** A car's violations still to handle: open ones and unpaid decisions (a paid one is done). */
    JSONArray outcomes(String hphm, String uid) {
        JSONArray list = new JSONArray();
        for (Object o : s.violationsOf(plate(hphm))) {
            if (!"1".equals(((JSONObject) o).getString("jkbj"))) {
                list.add(outcome((JSONObject) o, uid));
            }
        }
        return list;
    }

    // ---- violation queries ----

    /** Without an account: plate + type + the last 6 of the VIN must match the registry. */
    private Object anonymousList(PandaServer.Request r) {
        JSONObject car = queriedCar(s, r);
        if (car == null) {
            return fail("车辆信息有误，请核对号牌号码和车架号");
        }
        String uid = s.uidOf(r);
        JSONObject step = step(uid == null ? "" : uid, "wfcx", car.getString("sjhm")).fluentPut("hphm", car.getString("hphm"));
        // the list screen puts the province before the plate it gets back
        return carAnswer(car, uid).fluentPut("step_key", step.getString("key")).fluentPut("hphm", car.getString("hphm").substring(1));
    }

    private JSONObject carAnswer(JSONObject car, String uid) {
        JSONObject bound = uid == null ? null : boundCar(uid, car.getString("hphm"));
        JSONArray data = outcomes(car.getString("hphm"), uid);
        return ok().fluentPut("msg", data.isEmpty() ? "该车暂无违法记录" : "").fluentPut("hphm", car.getString("hphm"))
                .fluentPut("myCarId", bound == null ? "" : bound.getString("id")).fluentPut("is_my", bound == null ? "0" : "1")
                .fluentPut("skip_captcha", "0").fluentPut("islock", "false").fluentPut("data", data);
    }

    private Object boundCarList(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject bound = s.find("cars", "id", r.get("mycarid"));
        if (bound == null || !uid.equals(bound.getString("uid"))) {
            return fail("车辆未绑定");
        }
        JSONObject car = vehicle(bound.getString("hphm"));
        // the list screen puts the province before the plate it gets back
        return carAnswer(car != null ? car : bound, uid).fluentPut("hphm", bound.getString("hphm").substring(1));
    }

    /** My cars' violations and my driving licence's, in one list. */
    private Object carAndDriver(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray data = new JSONArray();
        for (Object o : s.carsOf(uid)) {
            data.addAll(outcomes(((JSONObject) o).getString("hphm"), uid));
        }
        JSONObject licence = licenceOf(uid);
        if (licence != null) {
            for (Object o : s.list("violations")) {
                JSONObject v = (JSONObject) o;
                if (licence.getString("jszh").equals(v.getString("jszh")) && boundCar(uid, v.getString("hphm")) == null && !"1".equals(v.getString("jkbj"))) {
                    data.add(outcome(v, uid));
                }
            }
        }
        return ok().fluentPut("islock", "false").fluentPut("data", data);
    }

    private JSONObject carGroup(JSONObject bound, String uid) {
        JSONArray list = outcomes(bound.getString("hphm"), uid);
        return new JSONObject(true).fluentPut("state", list.isEmpty() ? "false" : "true").fluentPut("msg", list.isEmpty() ? "该车暂无违法记录" : "")
                .fluentPut("hphm", bound.getString("hphm")).fluentPut("hpzl", bound.getString("hpzl")).fluentPut("is_my", "1")
                .fluentPut("skip_captcha", "0").fluentPut("collect_id", bound.getString("id")).fluentPut("illegal", list);
    }

    /** Each bound car with its violations (Illegal / IllegalAllData). */
    private Object allCars(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray data = new JSONArray();
        for (Object o : s.carsOf(uid)) {
            data.add(carGroup((JSONObject) o, uid));
        }
        if (data.isEmpty()) {
            return fail("您还没有绑定车辆");
        }
        return ok().fluentPut("islock", "false").fluentPut("data", data);
    }

    private Object oneCar(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject bound = boundCar(uid, r.get("hphm"));
        if (bound == null) {
            return fail("车辆未绑定");
        }
        return ok().fluentPut("islock", "false").fluentPut("data", carGroup(bound, uid));
    }

    /**
     * Driving-licence query, step 1: my bound licence (mydriverid) or licence number + file number from the registry.
     */
    private Object checkDriver(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONObject licence;
        if (!r.get("mydriverid").isEmpty()) {
            licence = uid == null ? null : licenceOf(uid);
        } else {
            licence = queriedLicence(s, r.get("driver_license"), r.get("file_num"));
        }
        if (licence == null) {
            return fail("驾驶证号或档案编号有误").fluentPut("step_key", "");
        }
        // matching numbers are enough (DriverQueryListActivity asks for the list at once, with no SMS code)
        JSONObject step = step(uid == null ? "" : uid, "jsrwfcx", licence.getString("sjhm")).fluentPut("jszh", licence.getString("jszh"));
        step.put("verified", true);
        return ok().fluentPut("msg", "").fluentPut("step_key", step.getString("key")).fluentPut("skip_captcha", "1");
    }

    private JSONObject queryStep(PandaServer.Request r) {
        String uid = s.uidOf(r);
        return stepOf(r, uid == null ? "" : uid);
    }

    private Object queryCode(PandaServer.Request r) {
        JSONObject step = queryStep(r);
        if (step == null) {
            return fail("操作已过期，请重新查询");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        step.put("code", code);
        // The code is not sent as a text message: it is written to standard output and passed to
        // s.carCodeSent, so it is read from there, although the reply says it was sent to the
        // masked phone. bindCode, legacyCar and processCode handle their codes the same way.
        System.out.println("panda.server sms " + step.getString("phone") + " " + code);
        s.carCodeSent(step.getString("phone"), code);
        return ok().fluentPut("msg", "验证码已发送至" + mask(step.getString("phone")));
    }

    private Object checkQueryCode(PandaServer.Request r) {
        JSONObject step = queryStep(r);
        if (step == null) {
            return fail("操作已过期，请重新查询");
        }
        if (step.getString("code") == null || !step.getString("code").equals(r.get("captcha").trim())) {
            return fail("验证码错误");
        }
        step.put("verified", true);
        return ok().fluentPut("msg", "验证成功");
    }

    /** A car's violations after its captcha step (car_illegal_list_zzcf). */
    private Object verifiedCarList(PandaServer.Request r) {
        JSONObject step = queryStep(r);
        if (step == null || !step.getBooleanValue("verified") || !"wfcx".equals(step.getString("kind"))) {
            return fail("请先完成短信验证");
        }
        return carAnswer(vehicle(step.getString("hphm")), s.uidOf(r));
    }

    /**
     * The unpaid decisions of a licence (DriverOutcome fields), with the points of all its handled violations: my bound
     * licence, or the licence of a verified query step.
     */
    private Object driverViolations(PandaServer.Request r) {
        String uid = s.uidOf(r);
        JSONObject licence;
        if (!r.get("step_key").isEmpty()) {
            JSONObject step = queryStep(r);
            if (step == null || !step.getBooleanValue("verified") || !"jsrwfcx".equals(step.getString("kind"))) {
                return fail("请先完成短信验证");
            }
            licence = s.find("licences", "jszh", step.getString("jszh"));
        } else {
            if (uid == null) {
                return needLogin();
            }
            licence = licenceOf(uid);
            if (licence == null) {
                return fail("您还没有绑定驾驶证");
            }
        }
        JSONArray list = new JSONArray();
        int points = 0;
        for (Object o : s.list("violations")) {
            JSONObject v = (JSONObject) o;
            if (licence.getString("jszh").equals(v.getString("jszh"))) {
                boolean open = !"1".equals(v.getString("clbj"));
                if (!open) {
                    points += v.getIntValue("wfjfs");
                }
                if (open || "1".equals(v.getString("jkbj"))) {
                    continue;
                }
                list.add(new JSONObject(true).fluentPut("hphm", v.getString("hphm")).fluentPut("wfdd", v.getString("wfdz"))
                        .fluentPut("wfxw", v.getString("wfxw")).fluentPut("wfjfs", v.getString("wfjfs")).fluentPut("fkje", v.getString("fkje"))
                        .fluentPut("jdsbh", nz(v.getString("jdsbh"), "")).fluentPut("clsj", nz(v.getString("clsj"), ""))
                        .fluentPut("cljgmc", open ? "" : OFFICE).fluentPut("jkbj", nz(v.getString("jkbj"), "0")).fluentPut("znj", String.valueOf(late(v)))
                        .fluentPut("zt", open ? "未处理" : "已处理").fluentPut("bz", ""));
            }
        }
        JSONObject binding = uid == null ? null : s.find("drivers", "uid", uid);
        boolean mine = binding != null && licence.getString("jszh").equals(binding.getString("jszh"));
        return ok().fluentPut("msg", list.isEmpty() ? "该驾驶证暂无违法记录" : "").fluentPut("jszh", licence.getString("jszh"))
                .fluentPut("mydriverid", mine ? licence.getString("jszh") : "").fluentPut("xm", licence.getString("xm"))
                .fluentPut("ljjf", String.valueOf(points)).fluentPut("data", list);
    }

    /** Paying a decision online needs a member account (vip 1 in the user's state); the stand-in never makes one. */
    private Object checkVip(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        return "1".equals(user.getString("vip")) ? ok().fluentPut("msg", "会员有效") : fail("该功能仅对会员开放，请先开通会员");
    }

    /** The member state (MemberEntity: is_vip "1" for a member, vip 1 in the user's state). */
    private Object isVip(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        return user == null ? needLogin() : ok().fluentPut("is_vip", "1".equals(user.getString("vip")) ? "1" : "0").fluentPut("msg", "");
    }

    // ---- binding ----

    private JSONObject step(String uid, String kind, String phone) {
        String key = PandaServer.md5(uid + kind + System.nanoTime());
        JSONObject step = new JSONObject(true).fluentPut("uid", uid).fluentPut("kind", kind).fluentPut("phone", phone).fluentPut("key", key);
        steps.put(key, step);
        return step;
    }

    private JSONObject stepOf(PandaServer.Request r, String uid) {
        JSONObject step = steps.get(r.get("step_key"));
        return step != null && uid.equals(step.getString("uid")) ? step : null;
    }

    /** Step 1 of binding a car: plate, type and VIN tail against the registry. */
    private Object carInfo(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject car = vehicle(r.get("hphm"));
        String cjh = r.get("cjh").trim().toUpperCase();
        if (car == null || cjh.isEmpty() || !car.getString("clsbdh").endsWith(cjh) || !car.getString("hpzl").equals(r.get("hpzl"))) {
            return fail("未查询到该车辆信息，请核对后重试");
        }
        if (boundCar(uid, car.getString("hphm")) != null) {
            return fail("该车辆已绑定").fluentPut("isbind", "true");
        }
        JSONObject step = step(uid, "car", car.getString("sjhm")).fluentPut("hphm", car.getString("hphm"));
        JSONObject licence = s.find("licences", "sfzmhm", car.getString("sfzmhm"));
        step.put("jsz_phone", licence == null ? "" : licence.getString("sjhm"));
        step.put("jszh", licence == null ? "" : licence.getString("jszh"));
        JSONObject info = new JSONObject(true).fluentPut("car_num", car.getString("hphm").substring(1)).fluentPut("car_type", car.getString("hpzl"))
                .fluentPut("sfzmhm", car.getString("sfzmhm")).fluentPut("sjhm", mask(car.getString("sjhm")))
                .fluentPut("sjhm_jsz", licence == null ? "" : mask(licence.getString("sjhm")));
        return ok().fluentPut("car_info", info).fluentPut("step_key", step.getString("key")).fluentPut("skip_captcha", "0");
    }

    /** The SMS code of a binding step: send_type 2 = to the licence's phone, else the registered phone of the car/licence. */
    private Object bindCode(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        if (step == null) {
            return fail("操作已过期，请重新开始");
        }
        String phone = step.getString("phone");
        if ("2".equals(r.get("send_type")) && !step.getString("jsz_phone").isEmpty()) {
            phone = step.getString("jsz_phone");
        } else if (!r.get("car_num").isEmpty() && vehicle(r.get("car_num")) != null) {
            phone = vehicle(r.get("car_num")).getString("sjhm");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        step.put("code", code);
        System.out.println("panda.server sms " + phone + " " + code);
        s.carCodeSent(phone, code);
        return ok().fluentPut("msg", "验证码已发送至" + mask(phone));
    }

    private JSONObject addCar(String uid, JSONObject car) {
        JSONObject bound = new JSONObject(true).fluentPut("id", s.nextId()).fluentPut("uid", uid).fluentPut("hphm", car.getString("hphm"))
                .fluentPut("hpzl", car.getString("hpzl")).fluentPut("brand", car.getString("clpp").split("牌")[0]).fluentPut("clsbdh", car.getString("clsbdh").substring(car.getString("clsbdh").length() - 6))
                .fluentPut("fdjh", car.getString("fdjh"));
        s.list("cars").add(bound);
        ContentRoutes.message(s, uid, 2, "车辆绑定成功", "您已成功绑定机动车" + car.getString("hphm") + "，该车新的违法记录将及时通知您。", "", bound.getString("id"));
        return bound;
    }

    private Object bindCar(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        if (step == null || !"car".equals(step.getString("kind"))) {
            return fail("操作已过期，请重新开始");
        }
        if (step.getString("code") == null || !step.getString("code").equals(r.get("code"))) {
            return fail("验证码错误");
        }
        JSONObject car = vehicle(step.getString("hphm"));
        if (boundCar(uid, car.getString("hphm")) != null) {
            return fail("该车辆已绑定").fluentPut("isbind", "true");
        }
        addCar(uid, car);
        if ("1".equals(r.get("binding_driver")) && !step.getString("jszh").isEmpty() && s.find("drivers", "uid", uid) == null) {
            s.list("drivers").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("jszh", step.getString("jszh")));
        }
        steps.remove(step.getString("key"));
        return ok().fluentPut("msg", "绑定成功").fluentPut("isbind", "false");
    }

    /** Cars of my bound licence's holder, picked in car_info [{car_num, car_type}] after get_cars_by_driver. */
    private Object bindCars(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        if (step == null || !"driver_cars".equals(step.getString("kind"))) {
            return fail("操作已过期，请重新开始");
        }
        int added = 0;
        for (Object o : JSON.parseArray(r.get("car_info").isEmpty() ? "[]" : r.get("car_info"))) {
            JSONObject pick = (JSONObject) o;
            JSONObject car = vehicle(pick.getString("car_num"));
            if (car != null && car.getString("sfzmhm").equals(step.getString("sfzmhm")) && boundCar(uid, car.getString("hphm")) == null) {
                addCar(uid, car);
                added++;
            }
        }
        return added == 0 ? fail("请选择绑定的车辆") : ok().fluentPut("msg", "绑定成功");
    }

    /**
     * Legacy binding: plate (lpnum or newlpnum), type and VIN tail against the registry; with send, an SMS code to the
     * registered phone and a step_key (oldlpnum: the binding it replaces).
     */
    private Object legacyCar(PandaServer.Request r, boolean send) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        String plate = r.get("newlpnum").isEmpty() ? r.get("lpnum") : r.get("newlpnum");
        JSONObject car = vehicle(plate);
        String cjh = r.get("frame_number").trim().toUpperCase();
        if (car == null || cjh.isEmpty() || !car.getString("clsbdh").endsWith(cjh)) {
            return fail("车辆信息有误，请核对号牌号码和车架号");
        }
        if (boundCar(uid, car.getString("hphm")) != null) {
            return fail("该车辆已绑定");
        }
        if (!send) {
            // the phone unmasked: the old add-car screen checks its 11 digits and masks it itself
            return ok().fluentPut("msg", "请确认车管所登记的手机号：" + mask(car.getString("sjhm"))).fluentPut("phone", car.getString("sjhm"));
        }
        JSONObject step = step(uid, "legacy", car.getString("sjhm")).fluentPut("hphm", car.getString("hphm")).fluentPut("old", r.get("oldlpnum"));
        String code = String.valueOf(100000 + random.nextInt(900000));
        step.put("code", code);
        System.out.println("panda.server sms " + car.getString("sjhm") + " " + code);
        s.carCodeSent(car.getString("sjhm"), code);
        return ok().fluentPut("msg", "验证码已发送").fluentPut("step_key", step.getString("key")).fluentPut("phone", mask(car.getString("sjhm")));
    }

    private Object legacyBind(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        if (step == null || !"legacy".equals(step.getString("kind"))) {
            return fail("请先获取验证码");
        }
        if (!step.getString("code").equals(r.get("code").trim())) {
            return fail("验证码错误");
        }
        JSONObject old = step.getString("old").isEmpty() ? null : boundCar(uid, step.getString("old"));
        if (old != null) {
            s.list("cars").remove(old);
        }
        addCar(uid, vehicle(step.getString("hphm")));
        steps.remove(step.getString("key"));
        return ok().fluentPut("msg", old != null ? "修改成功" : "绑定成功");
    }

    private Object legacyDelete(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject bound = boundCar(uid, r.get("lpnum"));
        if (bound == null) {
            return fail("车辆未绑定");
        }
        s.list("cars").remove(bound);
        return ok().fluentPut("msg", "删除成功");
    }

    /** My bound cars (MyCarInfo) and licence (name/value pairs). */
    private Object bindings(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray cars = new JSONArray();
        for (Object o : s.carsOf(uid)) {
            JSONObject car = (JSONObject) o;
            cars.add(new JSONObject(true).fluentPut("car_num", car.getString("hphm")).fluentPut("car_type", car.getString("hpzl"))
                    .fluentPut("car_typezh", typeName(car.getString("hpzl"))));
        }
        return ok().fluentPut("car_info", cars).fluentPut("driver_info", licenceInfo(licenceOf(uid)));
    }

    private static JSONArray licenceInfo(JSONObject licence) {
        JSONArray info = new JSONArray();
        if (licence != null) {
            info.add(pair("姓名", licence.getString("xm")));
            info.add(pair("驾驶证号", licence.getString("jszh").substring(0, 6) + "********" + licence.getString("jszh").substring(14)));
            info.add(pair("档案编号", licence.getString("dabh")));
            info.add(pair("准驾车型", licence.getString("zjcx")));
            info.add(pair("有效期至", licence.getString("yxqz")));
            info.add(pair("联系电话", mask(licence.getString("sjhm"))));
        }
        return info;
    }

    private static JSONObject pair(String name, String value) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("value", value == null ? "" : value);
    }

    private Object carDetail(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject bound = boundCar(uid, r.get("car_num"));
        JSONObject car = bound == null ? null : vehicle(bound.getString("hphm"));
        if (car == null) {
            return fail("车辆未绑定");
        }
        JSONArray info = new JSONArray();
        info.add(pair("号牌号码", car.getString("hphm")));
        info.add(pair("号牌种类", typeName(car.getString("hpzl"))));
        info.add(pair("车辆识别代号", car.getString("clsbdh").substring(0, 4) + "*******" + car.getString("clsbdh").substring(11)));
        info.add(pair("品牌型号", car.getString("clpp")));
        info.add(pair("检验有效期至", car.getString("yxqz")));
        info.add(pair("机动车状态", "正常"));
        return ok().fluentPut("car_info", info).fluentPut("driver_info", licenceInfo(s.find("licences", "sfzmhm", car.getString("sfzmhm"))));
    }

    /** Unbinds the cars of car_info [{car_num, ...}]. */
    private Object deleteCars(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        int removed = 0;
        for (Object o : JSON.parseArray(r.get("car_info").isEmpty() ? "[]" : r.get("car_info"))) {
            JSONObject bound = boundCar(uid, ((JSONObject) o).getString("car_num"));
            if (bound != null) {
                s.list("cars").remove(bound);
                s.list("subscriptions").removeIf(x -> bound.getString("hphm").equals(((JSONObject) x).getString("clhp"))
                        && uid.equals(((JSONObject) x).getString("uid")));
                removed++;
            }
        }
        return removed == 0 ? fail("请选择要删除的车辆") : ok().fluentPut("msg", "删除成功");
    }

    /** The not yet bound cars of the holder of my bound licence. */
    private Object carsByDriver(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject licence = licenceOf(uid);
        if (licence == null) {
            return fail("请先绑定驾驶证");
        }
        JSONArray cars = new JSONArray();
        for (Object o : s.list("vehicles")) {
            JSONObject car = (JSONObject) o;
            if (licence.getString("sfzmhm").equals(car.getString("sfzmhm")) && boundCar(uid, car.getString("hphm")) == null) {
                cars.add(new JSONObject(true).fluentPut("car_num", car.getString("hphm").substring(1)).fluentPut("car_type", car.getString("hpzl")));
            }
        }
        if (cars.isEmpty()) {
            return fail("该驾驶证名下没有可绑定的车辆");
        }
        JSONObject step = step(uid, "driver_cars", licence.getString("sjhm")).fluentPut("sfzmhm", licence.getString("sfzmhm"));
        return ok().fluentPut("car_info", cars).fluentPut("step_key", step.getString("key"));
    }

    /** Step 1 of binding a driving licence: number, file number and name against the registry. */
    private Object driverOne(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject licence = s.find("licences", "jszh", r.get("driving_license").trim().toUpperCase());
        if (licence == null || !licence.getString("dabh").equals(r.get("file_number").trim()) || !licence.getString("xm").equals(r.get("full_name").trim())) {
            return fail("驾驶证信息有误，请核对后重试");
        }
        JSONObject mine = s.find("drivers", "uid", uid);
        if (mine != null) {
            return fail(mine.getString("jszh").equals(licence.getString("jszh")) ? "该驾驶证已绑定" : "您已绑定其他驾驶证，请先解除绑定")
                    .fluentPut("isbind", "true");
        }
        JSONObject step = step(uid, "driver", licence.getString("sjhm")).fluentPut("jszh", licence.getString("jszh")).fluentPut("jsz_phone", "");
        JSONArray cars = new JSONArray();
        for (Object o : s.list("vehicles")) {
            JSONObject car = (JSONObject) o;
            if (licence.getString("sfzmhm").equals(car.getString("sfzmhm"))) {
                cars.add(new JSONObject(true).fluentPut("car_num", car.getString("hphm")).fluentPut("car_type", car.getString("hpzl"))
                        .fluentPut("car_typezh", typeName(car.getString("hpzl"))).fluentPut("car_phone", mask(car.getString("sjhm"))));
            }
        }
        return ok().fluentPut("binding_end", "false").fluentPut("step_key", step.getString("key")).fluentPut("car_info", cars)
                .fluentPut("driver_info", new JSONObject(true).fluentPut("driver_phone", mask(licence.getString("sjhm"))));
    }

    private Object driverThree(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        if (step == null || !"driver".equals(step.getString("kind"))) {
            return fail("操作已过期，请重新开始");
        }
        if (step.getString("code") == null || !step.getString("code").equals(r.get("code"))) {
            return fail("验证码错误");
        }
        if (s.find("drivers", "uid", uid) == null) {
            s.list("drivers").add(new JSONObject(true).fluentPut("uid", uid).fluentPut("jszh", step.getString("jszh")));
        }
        // the cars in the holder's name that the user ticked (car_info [{car_num, car_type}]) are bound with the licence
        JSONObject licence = s.find("licences", "jszh", step.getString("jszh"));
        for (Object o : JSON.parseArray(r.get("car_info").isEmpty() ? "[]" : r.get("car_info"))) {
            JSONObject car = vehicle(((JSONObject) o).getString("car_num"));
            if (car != null && car.getString("sfzmhm").equals(licence.getString("sfzmhm")) && boundCar(uid, car.getString("hphm")) == null) {
                addCar(uid, car);
            }
        }
        steps.remove(step.getString("key"));
        return ok().fluentPut("msg", "驾驶证绑定成功");
    }

    /** Which of my cars have a reminder subscription (the traffic notices' subscription page shares this list). */
    private Object subscriptions(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray cars = new JSONArray();
        for (Object o : s.list("subscriptions")) {
            JSONObject sub = (JSONObject) o;
            if (uid.equals(sub.getString("uid"))) {
                cars.add(new JSONObject(true).fluentPut("clhp", sub.getString("clhp")).fluentPut("type", sub.getString("type")));
            }
        }
        return ok().fluentPut("sfdy", cars.isEmpty() ? "0" : "1").fluentPut("data", cars);
    }

    /**
     * Licence OCR: this stand-in reads no images; it knows only the images listed in the state (ocr: md5 of image_data
     * -> items) and answers ret 1 (not recognised) for any other, so the user fills the form by hand.
     */
    private Object ocr(PandaServer.Request r) {
        JSONObject known = s.find("ocr", "md5", PandaServer.md5(r.get("image_data")));
        if (known == null) {
            return new JSONObject(true).fluentPut("ret", 1).fluentPut("msg", "未识别到证件信息，请手动填写");
        }
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("data", new JSONObject(true).fluentPut("item_list", known.getJSONArray("items")));
    }

    // ---- self-service processing and payment ----

    private JSONObject myOpenViolation(String uid, String xh) {
        JSONObject v = s.find("violations", "id", xh);
        return v != null && boundCar(uid, v.getString("hphm")) != null ? v : null;
    }

    private Object agencyNotice(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        return ok().fluentPut("html", "<h3>委托书</h3><p>本人" + user.getString("nicheng") + "（手机号" + mask(user.getString("sjhm"))
                + "）委托本平台向" + OFFICE + "提交名下机动车交通违法行为的自助处理申请，并对所提交信息的真实性负责。</p>");
    }

    /** Processing step 1: an SMS code to the user's phone for one open violation of a bound car. */
    private Object processCode(PandaServer.Request r) {
        JSONObject user = s.userOf(r);
        if (user == null) {
            return needLogin();
        }
        JSONObject v = myOpenViolation(user.getString("uid"), r.get("xh"));
        if (v == null || "1".equals(v.getString("clbj"))) {
            return fail("该违法记录不能自助处理").fluentPut("step_key", "");
        }
        JSONObject step = step(user.getString("uid"), "punish", user.getString("sjhm")).fluentPut("xh", v.getString("id"));
        String code = String.valueOf(100000 + random.nextInt(900000));
        step.put("code", code);
        System.out.println("panda.server sms " + user.getString("sjhm") + " " + code);
        s.carCodeSent(user.getString("sjhm"), code);
        return ok().fluentPut("msg", "验证码已发送至" + mask(user.getString("sjhm"))).fluentPut("step_key", step.getString("key"));
    }

    private Object checkProcessCode(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        if (step == null || !"punish".equals(step.getString("kind"))) {
            return fail("操作已过期，请重新开始");
        }
        if (!step.getString("code").equals(r.get("captcha").trim())) {
            return fail("验证码错误");
        }
        step.put("verified", true);
        return ok().fluentPut("msg", "验证成功");
    }

    private Object notice(PandaServer.Request r, String title) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject v = myOpenViolation(uid, r.get("xh"));
        if (v == null) {
            return fail("未找到该违法记录");
        }
        return ok().fluentPut("html", "<h3>" + title + "</h3><p>号牌号码：" + v.getString("hphm") + "</p><p>违法时间：" + v.getString("wfsj")
                + "</p><p>违法地点：" + v.getString("wfdz") + "</p><p>违法行为：" + v.getString("wfxw") + "</p><p>罚款金额：" + v.getString("fkje")
                + "元，记分：" + v.getString("wfjfs") + "分</p><p>处理机关：" + OFFICE + "</p>");
    }

    /**
     * Processing: the verified step's violation becomes handled, with a decision number (51…) and unpaid. The lists of my
     * bound cars send no step (the app skips the SMS step there): then the violation xh of my bound car is handled.
     */
    private Object process(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject step = stepOf(r, uid);
        boolean noStep = r.get("step_key").isEmpty();
        if (!noStep && (step == null || !"punish".equals(step.getString("kind")) || !step.getBooleanValue("verified"))) {
            return fail("请先完成短信验证");
        }
        JSONObject v = myOpenViolation(uid, noStep ? r.get("xh") : step.getString("xh"));
        if (v == null || !v.getString("id").equals(r.get("xh").isEmpty() ? v.getString("id") : r.get("xh")) || "1".equals(v.getString("clbj"))) {
            return fail("该违法记录不能自助处理");
        }
        String jdsbh = "510302" + String.format("%09d", Long.parseLong(s.nextId()) * 7 % 1000000000L);
        v.put("clbj", "1");
        v.put("jdsbh", jdsbh);
        v.put("clsj", PandaServer.now());
        v.put("jkbj", "0");
        v.put("uid", uid);
        JSONObject licence = licenceOf(uid); // the decision and its points go to the processing driver's licence
        if (licence != null) {
            v.put("jszh", licence.getString("jszh"));
        }
        steps.remove(r.get("step_key"));
        // a record as the record list reads it (TransactionRecord; the list puts the province before the plate)
        s.list("history").add(new JSONObject(true).fluentPut("id", s.nextId()).fluentPut("uid", uid).fluentPut("type", "1")
                .fluentPut("hphm", v.getString("hphm").substring(1)).fluentPut("jdsbh", jdsbh).fluentPut("wfxw", v.getString("wfxw"))
                .fluentPut("wfsj", v.getString("wfsj")).fluentPut("wfdz", v.getString("wfdz")).fluentPut("wfjf", v.getString("wfjfs"))
                .fluentPut("fkje", v.getString("fkje")).fluentPut("znj", "0").fluentPut("creat_time", v.getString("clsj")));
        ContentRoutes.message(s, uid, 3, "违法处理成功", v.getString("hphm") + "的违法记录已处理，决定书编号" + jdsbh + "，请在15日内缴纳罚款"
                + v.getString("fkje") + "元。", "11", v.getString("id"));
        return ok().fluentPut("msg", "处理成功").fluentPut("jdsbh", jdsbh);
    }

    private JSONObject byDecision(String jdsbh) {
        return jdsbh.trim().isEmpty() ? null : s.find("violations", "jdsbh", jdsbh.trim());
    }

    private Object decision(PandaServer.Request r) {
        JSONObject v = byDecision(r.get("jdsbh"));
        if (v == null) {
            return fail("未查询到该决定书").fluentPut("html", "");
        }
        return ok().fluentPut("msg", "").fluentPut("html", "<h3>公安交通管理简易程序处罚决定书</h3><p>编号：" + v.getString("jdsbh")
                + "</p><p>号牌号码：" + v.getString("hphm") + "</p><p>违法行为：" + v.getString("wfxw") + "</p><p>罚款：" + v.getString("fkje")
                + "元，记分：" + v.getString("wfjfs") + "分</p><p>处理时间：" + v.getString("clsj") + "</p>")
                .fluentPut("jdsbh", v.getString("jdsbh")).fluentPut("clsj", v.getString("clsj")).fluentPut("wfdd", v.getString("wfdz"))
                .fluentPut("wfxw", v.getString("wfxw")).fluentPut("cljg", OFFICE).fluentPut("wfjfs", v.getString("wfjfs"))
                .fluentPut("fkje", v.getString("fkje")).fluentPut("jkbj", nz(v.getString("jkbj"), "0"));
    }

    private Object decisionExists(PandaServer.Request r) {
        JSONObject v = byDecision(r.get("jdsbh"));
        if (v == null) {
            return fail("未查询到该决定书编号的违法信息");
        }
        return "1".equals(v.getString("jkbj")) ? fail("该决定书已缴款") : ok().fluentPut("msg", "查询成功");
    }

    /** What is owed on a decision: fine, late fee (3% a day after 15 days, at most the fine), fee 0. */
    private Object payInfo(PandaServer.Request r) {
        JSONObject v = byDecision(r.get("jdsbh"));
        if (v == null) {
            return fail("未查询到该决定书编号的违法信息");
        }
        if ("1".equals(v.getString("jkbj"))) {
            return fail("该决定书已缴款");
        }
        // the party (当事人): the licence it was recorded against, else the licence of whoever processed it here, else the car's owner
        JSONObject party = s.find("licences", "jszh", v.getString("jszh")), car = vehicle(v.getString("hphm"));
        party = party == null && v.getString("uid") != null ? licenceOf(v.getString("uid")) : party;
        return ok().fluentPut("hphm", v.getString("hphm")).fluentPut("dsrxm", party != null ? party.getString("xm") : car == null ? "" : car.getString("owner"))
                .fluentPut("fkje", v.getString("fkje")).fluentPut("znj", String.valueOf(late(v))).fluentPut("sxf", "0")
                .fluentPut("open_payment", "1").fluentPut("jump_type", "1").fluentPut("hint_message", "请在15日内缴纳罚款，逾期每日加处3%罚款");
    }

    /** The late fee of a decision: 3% of the fine a day after 15 days, at most the fine. */
    static long late(JSONObject v) {
        int fine = v.getIntValue("fkje");
        long days = 0;
        try {
            days = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v.getString("clsj")).getTime()) / 86400000L;
        } catch (Exception ignored) {
            // no processing time: no late fee
        }
        return days > 15 ? Math.min(fine, fine * 3L * (days - 15) / 100) : 0;
    }

    /** A payment order for a decision, for its fine and late fee; it stays unpaid (the payment stand-ins never pay). */
    private Object order(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONObject v = byDecision(r.get("jdsbh"));
        if (v == null || "1".equals(v.getString("jkbj"))) {
            return fail(v == null ? "未查询到该决定书" : "该决定书已缴款");
        }
        String number = "PD" + System.currentTimeMillis() + s.nextId();
        String late = String.valueOf(late(v));
        s.list("orders").add(new JSONObject(true).fluentPut("orderNumber", number).fluentPut("uid", uid).fluentPut("jdsbh", v.getString("jdsbh"))
                .fluentPut("fkje", v.getString("fkje")).fluentPut("znj", late).fluentPut("paid", "0").fluentPut("time", PandaServer.now()));
        // the payment record of the history (type 2), unpaid as the order
        s.list("history").add(new JSONObject(true).fluentPut("id", s.nextId()).fluentPut("uid", uid).fluentPut("type", "2")
                .fluentPut("hphm", v.getString("hphm").substring(1)).fluentPut("jdsbh", v.getString("jdsbh")).fluentPut("fkje", v.getString("fkje"))
                .fluentPut("znj", late).fluentPut("tn", number).fluentPut("creat_time", PandaServer.now()).fluentPut("pay_time", "")
                .fluentPut("pay_success", "0").fluentPut("really_success", "0").fluentPut("really_success_ts", ""));
        return ok().fluentPut("msg", "下单成功").fluentPut("orderNumber", number)
                .fluentPut("front_end_url", s.baseUrl() + "user_api/api1/check_really_success.php").fluentPut("zfb_html_content", "");
    }

    /** Whether an order (orderNumber, or the decision jdsbh) is paid: only a paid order answers true. */
    private Object paid(PandaServer.Request r) {
        JSONObject order = s.find("orders", "orderNumber", r.get("orderNumber"));
        if (order == null) {
            order = s.find("orders", "jdsbh", r.get("jdsbh"));
        }
        if (order == null || !"1".equals(order.getString("paid"))) {
            return fail("订单未支付");
        }
        JSONObject v = byDecision(order.getString("jdsbh"));
        return ok().fluentPut("data", new JSONObject(true).fluentPut("jdsbh", v.getString("jdsbh")).fluentPut("hphm", v.getString("hphm"))
                .fluentPut("wfxw", v.getString("wfxw")).fluentPut("wfdd", v.getString("wfdz")).fluentPut("fkje", v.getString("fkje"))
                .fluentPut("wfjfs", v.getString("wfjfs")).fluentPut("clsj", v.getString("clsj")).fluentPut("cljgmc", OFFICE));
    }

    /** My processing/payment history, newest first: paged (page, 10 a page), or the whole list without page (the record screen sends none). */
    private Object history(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        JSONArray mine = new JSONArray();
        for (Object o : s.list("history")) {
            // type 0 (or none) asks for all records, 1 processing, 2 payments
            if (uid.equals(((JSONObject) o).getString("uid")) && ("0".equals(r.get("type")) || r.get("type").isEmpty() || r.get("type").equals(((JSONObject) o).getString("type")))) {
                mine.add(0, o);
            }
        }
        return ok().fluentPut("data", r.get("page").isEmpty() ? mine : PandaServer.page(mine, r.getInt("page", 1), 10)).fluentPut("total", String.valueOf(mine.size()));
    }

    private Object deleteHistory(PandaServer.Request r) {
        String uid = s.uidOf(r);
        if (uid == null) {
            return needLogin();
        }
        boolean removed = s.list("history").removeIf(o -> uid.equals(((JSONObject) o).getString("uid"))
                && ("," + r.get("id") + ",").contains("," + ((JSONObject) o).getString("id") + ","));
        return removed ? ok().fluentPut("msg", "删除成功") : fail("记录不存在");
    }
}
