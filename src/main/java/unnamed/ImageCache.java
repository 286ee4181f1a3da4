/*
 * Lazily loads a fixed list of number images from resource paths and hands them out by index. The
 * constructor fills in the path list, and loadAll creates the images once. getImage must be called
 * after loadAll, since images stays null until then.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
    /* 数字图片数据 */
    private Image[] images;

    
    public ImageCache()
    {
        this.imagePaths = new String[]
                            {
              "/resources/image/num.png",            "/resources/image/num_gold.png",
              "/resources/image/num_green.png",      "/resources/image/num_red.png",
              "/resources/image/num_yellow.png",     "/resources/image/num_skill.png",
              "/resources/image/num_skill_add.png",  "/resources/image/num_skill_minus.png",

              "/resources/image/num19.png",          "/resources/image/num23.png",

              "/resources/image/num_hurt.png",       "/resources/image/num_hurt_extra.png"
                            };
    }


    /* 所有数字图片路径 */
    private String[] imagePaths;
    
    
    private static ImageCache instance;
    
    
    public static ImageCache getInstance()
    {
        if(instance == null) instance = new ImageCache();
        
        return instance;
    }

    
    public final void loadAll()
    {
        // Runs only once; later calls do nothing because images is already set.
        if(this.images == null)
        {
            this.images = new Image[this.imagePaths.length];
            
            for(int i = 0; i < this.images.length; i++)
            {
                // A failed load is printed and leaves that slot null, and loading continues with
                // the next path.
                try { this.images[i] = Image.createImage(this.imagePaths[i]); }
                catch(IOException e) { e.printStackTrace(); }
            }
        }
    }
    
    
    /* 获得所需的数字图片引用 */
    public final Image getImage(int id) { return this.images[id]; }
}
