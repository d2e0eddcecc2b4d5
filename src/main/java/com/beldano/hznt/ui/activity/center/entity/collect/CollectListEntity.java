/*
 * Empty subtype of BaseCollectEntity that adds no fields or behavior.
 */
package com.beldano.hznt.ui.activity.center.entity.collect;

public class CollectListEntity extends BaseCollectEntity{
}
