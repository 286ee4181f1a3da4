/*
 * Reads one stage entry from a BitReader in a fixed field order: an optional picture, flags, an
 * optional icon, value ids, an attribute, typed effects, an overlay attribute and overlay ids. It
 * then builds an ActionSequence widget from these fields or requests their animations. The field
 * order in the constructor must match the stream exactly, because every read moves the reader
 * forward.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StageData extends DataEntry {
   private boolean active;
   private boolean visible;
   private short[] values;
   private ResourceList[] effects;
   private short[] overlayIds;
   private int attribute;
   private int overlayAttribute;
   private int iconId = -1;
   private String pictureName;
   private String pictureSuffix;
   private int offsetX;
   private int offsetY;

   public StageData(ScriptData script, BitReader reader) throws UnsupportedEncodingException {
      super(script);
      // A leading flag marks whether the picture name, suffix and signed byte offsets follow.
      if(reader.readBoolean()) {
         this.pictureName = reader.readString();
         this.pictureSuffix = reader.readString();
         this.offsetX = reader.readByte();
         this.offsetY = reader.readByte();
      }

      this.active = reader.readBoolean();
      this.visible = reader.readBoolean();
      // The icon id is present only when flagged. Otherwise it stays -1, which createHandle and
      // requestAnimations treat as no icon.
      if(reader.readBoolean()) {
         this.iconId = reader.readShort();
      }

      // The value count is not in the stream. It comes from the script's decoder size, so the data
      // must have been written with the same script. The overlay ids below are sized the same way.
      this.values = new short[script.createDecoder().size()];

      for(int i = 0; i < this.values.length; ++i) {
         this.values[i] = reader.readShort();
      }

      this.attribute = reader.readInt();
      // The effect count is one byte, and each effect starts with a type byte: 0 to 3 pick
      // ShapedAction, ShieldEffect, SkillPage or TeleportEvent, each of which reads the rest of
      // its own data. Any other type leaves a null slot.
      this.effects = new ResourceList[reader.readByte()];

      for(int i = 0; i < this.effects.length; ++i) {
         ResourceList[] target = this.effects;
         int index = i;
         BitReader source = reader;
         ScriptData owner = script;
         byte type;
         ResourceList effect;
         switch(type = source.readByte()) {
         case 0:
            effect = new ShapedAction(owner, source);
            break;
         case 1:
            effect = new ShieldEffect(owner, source);
            break;
         case 2:
            effect = new SkillPage(owner, source);
            break;
         case 3:
            effect = new TeleportEvent(owner, source);
            break;
         default:
            effect = null;
         }

         target[index] = effect;
      }

      this.overlayAttribute = reader.readInt();
      this.overlayIds = new short[script.createDecoder().size()];

      for(int i = 0; i < this.overlayIds.length; ++i) {
         this.overlayIds[i] = reader.readShort();
      }

   }

   /**
    * Builds one template per effect, at the same index, from each list's getDefinition.
    */
   private static CardTemplate[] collectTemplates(ResourceList[] lists) {
      CardTemplate[] templates = new CardTemplate[lists.length];

      for(int i = 0; i < templates.length; ++i) {
         templates[i] = lists[i].getDefinition();
      }

      return templates;
   }

   /**
    * iconId -1 means no icon and gives a ActionSequence with a null sprite. The picture variant is used
    * only when an icon is also present.
    */
   public final Widget createHandle() {
      return (this.iconId != -1?(this.pictureName != null?
              new ActionSequence(this.pictureName, this.pictureSuffix, this.offsetX, this.offsetY,
                      new Sprite(this.iconId), this.values, this.attribute, collectTemplates(this.effects),
                      this.overlayAttribute, this.overlayIds, this.active, this.visible):
              new ActionSequence(new Sprite(this.iconId), this.values, this.attribute,
                      collectTemplates(this.effects), this.overlayAttribute, this.overlayIds, this.active, this.visible)):
              new ActionSequence(null, this.values, this.attribute, collectTemplates(this.effects),
                      this.overlayAttribute, this.overlayIds, this.active, this.visible));
   }

   /**
    * Requests the icon frame only when an icon id was read, then the value and overlay frames, and
    * calls unloadAll on each effect in between.
    */
   public final void requestAnimations() {
      if(this.iconId != -1) {
         SpriteManager.getInstance().requestActorFrame(this.iconId, null);
      }

      requestAnimFrames(this.values);

      for(int i = 0; i < this.effects.length; ++i) {
         this.effects[i].unloadAll();
      }

      requestAnimFrames(this.overlayIds);
   }
}
