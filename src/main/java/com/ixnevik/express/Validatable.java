package com.ixnevik.express;

/**
 * 需要校验输入的控件
 */
public interface Validatable {
}
