package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * getProjectList(flag 133)的返回数据；没有界面读取它的字段。
 */
public class ProjectList implements Serializable {
}
