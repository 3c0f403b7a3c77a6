package location.engine;

public class BitUtil {
    /**
     * 设置某字节的第i位
     * @param bytes 字节数组
     * @param index 第几位,0开始
     * @param bit true置1, false置0
     */
    public static void setBit(byte[] bytes,int index, boolean bit){
        if(bit){
            // Bit index maps to byte index / 8, bit index % 8 from the low end; for example, index
            // 10 is mask 0x04 in bytes[1].
            bytes[index / 8] |=  1 << ( index % 8);
        }else{
            bytes[index / 8] &=  ~(1 << ( index % 8));
        }
    }

    /**
     * 获取某字节的第(index+1)位
     * @param bytes 字节数组
     * @param index 第几位,0开始
     * @return 该位是否为1
     */
   public static boolean getBit(byte[] bytes,int index){
       return (bytes[index / 8] & (1 << ( index % 8))) != 0;
   }
}
