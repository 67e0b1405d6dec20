package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class MasterChannal implements Serializable {

    public MasterChannal() {
    }


    public static class MasterChannalInner implements Serializable {
    }
}
