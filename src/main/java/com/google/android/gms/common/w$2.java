package com.google.android.gms.common;

final class w$2
  extends be
{
  w$2(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }
  
  @Override
  protected byte[] b()
  {
    return c.a("");
  }
}
