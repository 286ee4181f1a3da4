/*
 * Reads a count-prefixed list of item groups and steps through them: activateCurrent refreshes the
 * current group, and advance moves on only once it is empty, stopping at the last group.
 */
package unnamed;

public final class ItemSequence{
	// 节点组
	private ItemGroup[]groupA;
	// 索引
	private int index;
	
	public ItemSequence(BitReader reader){
		groupA=new ItemGroup[reader.readSigned12()];
		for(int i=0; i<groupA.length; i++){
			groupA[i]=new ItemGroup(reader);
		}
	}
	// 获取所有节点
	public final ItemGroup[] getItems(){
		return groupA;
	}
	// 更新节点
	public final void updateAll(){
		ItemGroup[]group=groupA;
		for(int i=0; i<group.length; i++){
			group[i].updateAll();
		}
	}
	// 激活当前节点
	public final void activateCurrent(){
		if(groupA.length>0){
			groupA[index].refreshAll();
		}
	}
	// 当前节点为空时前进到下一个
	public final void advance(){
		if(groupA.length>0){
			if(groupA[index].isEmpty()){
				if(index<groupA.length-1){
					index++;
				}
			}
		}
	}
}
