/*
 * Wraps any object with a selection flag that starts unset; the item shows as the wrapped object's
 * text.
 */
package ssu.table.renderer;

public class CheckableItem{
    private Object obj;
    private boolean isSelected = false;
    
    public CheckableItem(Object obj){
        this.obj = obj;
    }
    
    public void setSelected(boolean b){
        this.isSelected = b;
    }
    
    public boolean isSelected(){
        return isSelected;
    }
    
    public Object getObject(){
        return obj;
    }
    
    @Override
    public String toString(){
        return obj.toString();
    }
}
