/*
 * Adapts a tool item for a multi-type list adapter, where the item type is 1 for entries built
 * from tool data and 0 for no-argument ones.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToolBean extends ToolJsonBean.ToolItemBean implements MultiItemEntity {
    public int itemType=1;
    public ToolBean(String type,int index,String top, String des,int res) {
        super(type,index,top, des,res);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ToolBean(){
        itemType=0;
    }
}
