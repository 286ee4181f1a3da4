/*
 * A non-walkable structure that describes and uses one crafting recipe. After the Structure fields
 * it reads a 12-bit recipe index and a percentage byte. The index selects an entry of CraftPanel's
 * recipe array, which getDescription turns into text and use triggers.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 这个类提供了合成的描述。
 */
public final class CraftDescription extends Structure {
    private int recipeIndex;
    private int percent;

    /**
     * 从字节流文件中加载此对象。
     */
    public CraftDescription(int id, BitReader reader) throws UnsupportedEncodingException {
        super(id, reader);
        recipeIndex = reader.readSigned12();
        percent = reader.readByte();
    }

    public final String getDescription() {
        // The text is built once and cached in description. For example, percent 50 with cells A×2
        // and B×1 gives 有50%打造出“X”，需要打造材料A 2个，B 1个。, with the comma placed only between cells.
        if (description == null) {
            TimedItem craftable = CraftPanel.getInstance().getRecipes()[recipeIndex];
            StringBuffer sb = new StringBuffer();
            sb.append("有");
            sb.append(percent);
            sb.append("%打造出“");
            sb.append(craftable.getItem().getName());
            sb.append("”，需要打造材料");
            for (int i=0; i < craftable.getCells().length; i++) {
                sb.append(craftable.getCells()[i].getOwner().getName());
                sb.append(" ");
                sb.append(craftable.getCells()[i].getIndex());
                sb.append("个");
                if (i < craftable.getCells().length - 1) sb.append("，");
            }
            sb.append("。");
            description = sb.toString();
        }
        return description;
    }

    public final boolean isWalkable() {
        return false;
    }

    /**
     * 获取合成面板实例。
     */
    public final void registerSelf() {
        CraftPanel.getInstance();
    }

    /**
     * 使用此对象以及对应配方的成品。
     */
    public final void use() {
        super.use();
        // The Structure behaviour runs first, then the recipe's product item is used.
        CraftPanel.getInstance().getRecipes()[recipeIndex].getItem().use();
    }
}
