/*
 * Builds fixed sample data for the illegal-hotspot model: fifteen IllegalHotListEntity records,
 * three for each of the illegal_type codes "1" to "5", wrapped in an IllegalHotEntity with an
 * empty message and state "true". createTestData returns the wrapper object itself.
 * createTestDataToString rebuilds the same fifteen records, adds five IllegalHotTypesEntity
 * entries whose codes match those illegal_type values, and serializes the wrapper to a JSON string
 * with fastjson. The methods share no state, and each call allocates fresh objects.
 */
package com.dalvebex.panda.utils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.IllegalHotEntity;
import com.dj.zigonglanternfestival.info.IllegalHotListEntity;
import com.dj.zigonglanternfestival.info.IllegalHotTypesEntity;

import java.util.ArrayList;

/**
 * Holds only static builders and no fields, so the methods can be called in any order and any
 * number of times.
 */
public class TestUtils {

    /**
     * Returns a new wrapper whose data list holds fifteen records. The types list is not set here;
     * only createTestDataToString attaches type descriptors.
     */
    public static IllegalHotEntity createTestData() {
        // Records are appended in a fixed order grouped by type, so the record at list index i has
        // type i / 3 + 1. For example, index 7 gives 7 / 3 + 1 = 3, and indexes 6 to 8 all carry
        // type "3".
        ArrayList<IllegalHotListEntity> datas = new ArrayList<>();

        // Every field is set as a String, including coordinates and counts, so consumers must
        // parse them. Across all records, latitudes fall between about 30.575 and 30.657 and
        // longitudes between about 104.019 and 104.091.
        IllegalHotListEntity entity = new IllegalHotListEntity();
        entity.setLatitude("30.5753415798");
        entity.setLongitude("104.0551185608");
        entity.setIllegal_type("1");
        // Within each type, the three records use illegal counts 5, 25 and 55. The spitslot count
        // is always the illegal count plus one (6, 26, 56), so every type gets the same low,
        // middle and high spread.
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("迪吉的几个固定价格");
        datas.add(entity);

        // A new instance is needed before each group of setters. The list stores references, so
        // reusing the previous object would overwrite the record already added.
        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5888637654");
        entity.setLongitude("104.0707397461");
        entity.setIllegal_type("1");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("各个听歌听歌");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5887898788");
        entity.setLongitude("104.0531444550");
        entity.setIllegal_type("1");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("gegetg个若干个");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5834698956");
        entity.setLongitude("104.0624141693");
        // Type "2" starts here and repeats the same 5/25/55 count pattern used for type "1".
        entity.setIllegal_type("2");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("份额哥哥改如果");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5827309860");
        entity.setLongitude("104.0462779999");
        entity.setIllegal_type("2");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("个人也任天野");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5825832034");
        entity.setLongitude("104.0518569946");
        entity.setIllegal_type("2");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("图他若干个");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5879032352");
        entity.setLongitude("104.0682506561");
        entity.setIllegal_type("3");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("后天就一天");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5883465580");
        entity.setLongitude("104.0736579895");
        entity.setIllegal_type("3");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("格特特特");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5817703961");
        entity.setLongitude("104.0701818466");
        entity.setIllegal_type("3");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("各个忑忑忐忐");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6069273484");
        entity.setLongitude("104.0811681747");
        // The type "4" records lie farther north (latitude about 30.607 to 30.620) than those of
        // types 1 to 3.
        entity.setIllegal_type("4");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("供热格瑞特");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6187832089");
        entity.setLongitude("104.0902233124");
        entity.setIllegal_type("4");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("个引体人与人");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6197064992");
        entity.setLongitude("104.0806102753");
        entity.setIllegal_type("4");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("个特特");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6562248847");
        entity.setLongitude("104.0697097883");
        // The type "5" group contains both the northernmost point (30.656) and the westernmost
        // point (104.0198) in the set.
        entity.setIllegal_type("5");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("fgegegegege");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6464781509");
        entity.setLongitude("104.0547752485");
        entity.setIllegal_type("5");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("各个");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6352534222");
        entity.setLongitude("104.0197563276");
        entity.setIllegal_type("5");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("风格他更");
        datas.add(entity);

        // The wrapper gets an empty msg and the text "true" as its state, in line with the
        // string-valued fields set on the records.
        IllegalHotEntity hotEntity = new IllegalHotEntity();
        hotEntity.setMsg("");
        hotEntity.setState("true");
        hotEntity.setData(datas);

        // The wrapper and its list are newly allocated on every call, so a caller can change them
        // without affecting later calls.
        return hotEntity;
    }

    /**
     * Produces JSON text for the same wrapper plus a types list. The fifteen records are built
     * inline again instead of by calling createTestData, so a change to one method's data must be
     * repeated in the other to keep the two outputs consistent.
     */
    public static String createTestDataToString() {
        ArrayList<IllegalHotListEntity> datas = new ArrayList<>();

        // This record and the fourteen after it repeat createTestData's values in the same order,
        // so index-to-type mapping is identical in both outputs.
        IllegalHotListEntity entity = new IllegalHotListEntity();
        entity.setLatitude("30.5753415798");
        entity.setLongitude("104.0551185608");
        entity.setIllegal_type("1");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("迪吉的几个固定价格");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5888637654");
        entity.setLongitude("104.0707397461");
        entity.setIllegal_type("1");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("各个听歌听歌");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5887898788");
        entity.setLongitude("104.0531444550");
        entity.setIllegal_type("1");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("gegetg个若干个");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5834698956");
        entity.setLongitude("104.0624141693");
        entity.setIllegal_type("2");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("份额哥哥改如果");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5827309860");
        entity.setLongitude("104.0462779999");
        entity.setIllegal_type("2");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("个人也任天野");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5825832034");
        entity.setLongitude("104.0518569946");
        entity.setIllegal_type("2");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("图他若干个");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5879032352");
        entity.setLongitude("104.0682506561");
        entity.setIllegal_type("3");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("后天就一天");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5883465580");
        entity.setLongitude("104.0736579895");
        entity.setIllegal_type("3");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("格特特特");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.5817703961");
        entity.setLongitude("104.0701818466");
        entity.setIllegal_type("3");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("各个忑忑忐忐");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6069273484");
        entity.setLongitude("104.0811681747");
        entity.setIllegal_type("4");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("供热格瑞特");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6187832089");
        entity.setLongitude("104.0902233124");
        entity.setIllegal_type("4");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("个引体人与人");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6197064992");
        entity.setLongitude("104.0806102753");
        entity.setIllegal_type("4");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("个特特");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6562248847");
        entity.setLongitude("104.0697097883");
        entity.setIllegal_type("5");
        entity.setIllegal_count("5");
        entity.setSpitslot_count("6");
        entity.setAddress("fgegegegege");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6464781509");
        entity.setLongitude("104.0547752485");
        entity.setIllegal_type("5");
        entity.setIllegal_count("25");
        entity.setSpitslot_count("26");
        entity.setAddress("各个");
        datas.add(entity);

        entity = new IllegalHotListEntity();
        entity.setLatitude("30.6352534222");
        entity.setLongitude("104.0197563276");
        entity.setIllegal_type("5");
        entity.setIllegal_count("55");
        entity.setSpitslot_count("56");
        entity.setAddress("风格他更");
        datas.add(entity);

        // Uses the same wrapper settings as createTestData: an empty msg and state "true".
        IllegalHotEntity hotEntity = new IllegalHotEntity();
        hotEntity.setMsg("");
        hotEntity.setState("true");
        hotEntity.setData(datas);

        // Builds one type descriptor per illegal_type code. The second constructor argument, "1"
        // to "5", matches the codes set on the records above, and the third argument is a remote
        // image URL.
        ArrayList<IllegalHotTypesEntity> localTypesEntities = new ArrayList<>();
        localTypesEntities.add(new IllegalHotTypesEntity("违法停车", "1", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1506407257&di=070ff49d116e233a8f2aa017ed5e3aac&imgtype=jpg&er=1&src=http%3A%2F%2Fpic33.nipic.com%2F20130907%2F13534366_092511672176_2.jpg"));
        localTypesEntities.add(new IllegalHotTypesEntity("超速行驶", "2", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1505812541996&di=4abad21ee699e9f90764a11e56989ebf&imgtype=0&src=http%3A%2F%2Fpic6.nipic.com%2F20091207%2F3337900_161732052452_2.jpg"));
        localTypesEntities.add(new IllegalHotTypesEntity("闯红灯", "3", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1505812541995&di=83f185a3325646e1c8632e4826317eb7&imgtype=0&src=http%3A%2F%2Fpic2.ooopic.com%2F12%2F32%2F24%2F38bOOOPIC6f_1024.jpg"));
        localTypesEntities.add(new IllegalHotTypesEntity("安全带", "4", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1505812541994&di=007efd89d365e74e543f103b8daac477&imgtype=0&src=http%3A%2F%2Fscimg.jb51.net%2Fallimg%2F150605%2F14-150605150122Q3.jpg"));
        localTypesEntities.add(new IllegalHotTypesEntity("其他", "5", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1505812541994&di=c004a67b281c63e28da43f9ba510c2e5&imgtype=0&src=http%3A%2F%2Fpic24.nipic.com%2F20121008%2F3822951_094451200000_2.jpg"));
        hotEntity.setTypes(localTypesEntities);

        // fastjson reads the object through its getters, so the JSON includes msg, state, data and
        // the types list exactly as set above.
        return JSON.toJSONString(hotEntity);
    }

}
