package com.dorrolix.pickaddress;

//改变 选择地址
public class ChangeAddressDialog {
}
