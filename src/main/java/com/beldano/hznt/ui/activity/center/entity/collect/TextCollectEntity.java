/*
 * Empty subtype of BaseCollectEntity with no fields or methods of its own.
 */
package com.beldano.hznt.ui.activity.center.entity.collect;

public class TextCollectEntity extends BaseCollectEntity {
}
