/*
 * Serializable base for master-data entities with no fields of its own.
 */
package cn.net.talnelin.model.basicData;

import java.io.Serializable;

/**
 * 主数据实体父类
 */
public class MdmBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
