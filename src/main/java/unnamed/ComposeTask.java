/*
 * A task to craft one item. Its recipe is fetched from CraftScreen by the stored id on first use
 * and then cached, and the description is built once from that recipe and kept in the inherited
 * description field. Completing the task marks the recipe done, and using the task also uses the
 * recipe's target.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/*
* 合成物品的任务
* */
public final class ComposeTask extends Structure {
    private int recipeId;
    private TimedAction cachedRecipe;

    public ComposeTask(int index, BitReader reader) throws UnsupportedEncodingException {
        super(index, reader);
        this.recipeId = reader.readSigned12();
    }

    public final String getDescription() {
        if (this.description == null) {
            TimedAction recipe = this.getRecipe();
            StringBuffer buffer;
            (buffer = new StringBuffer()).append("合成“");
            buffer.append(recipe.getTarget().getName());
            buffer.append("”，需要");

            for(int i = 0; i < recipe.getCells().length; ++i) {
                buffer.append(recipe.getCells()[i].getOwner().getName());
                buffer.append(" ");
                buffer.append(recipe.getCells()[i].getIndex());
                buffer.append("个");
                if (i < recipe.getCells().length - 1) {
                    buffer.append("，");
                }
            }

            buffer.append("。");
            this.description = buffer.toString();
        }

        return this.description;
    }

    private TimedAction getRecipe() {
        if (this.cachedRecipe == null) {
            this.cachedRecipe = CraftScreen.getInstance().getRecipe(this.recipeId);
        }

        return this.cachedRecipe;
    }


    public final boolean isWalkable() {
        return false;
    }

    public final void registerSelf() {
        this.getRecipe().markDone();
        super.registerSelf();
    }

    public final void use() {
        super.use();
        this.getRecipe().getTarget().use();
    }
}
