/*
 * Transforms image data with PngColorReplacer; the constructor sets mode 1, so transform passes
 * the stored key to replacePaletteData.
 */
package unnamed;

// 数据加密
public final class DataCipher extends ByteTransform{
	private int mode;
	private byte[]key;
	
	public DataCipher(byte[]key){
		this.key=key;
		mode=1;// 默认使用密钥
	}

	public final byte[]transform(byte[]data){
		if(mode==0){
			return PngColorReplacer.replaceColors(data, null, null);
		}else if(mode==1){
			return PngColorReplacer.replacePaletteData(data, key);
		}
		return null;
	}
}
